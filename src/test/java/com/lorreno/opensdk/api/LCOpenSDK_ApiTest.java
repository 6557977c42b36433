/*
 * Tests LCOpenSDK_Api initialization and transport against a TestCloud server holding device d1
 * with token tk. It checks that initialization stores a key derived from the token, that bad init
 * parameters are rejected without changing the host, and that a request with no host fails with
 * AssertionError. It also checks that keep-alive options route the connection, that system values
 * reach the request body, and that a CA certificate makes an HTTPS server usable. The host is
 * static state, so each test sets it before requesting.
 */
package com.lorreno.opensdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorreno.TestCloud;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.KeepAliveOption;
import com.lorreno.opensdk.media.DeviceInfo;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_ApiTest {
    private OpenApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start("[{\"deviceId\":\"d1\",\"token\":\"tk\"}]");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DeviceInfo req() {
        DeviceInfo req = new DeviceInfo();
        req.data.token = "tk";
        req.data.deviceId = "d1";
        return req;
    }

    private static BaseResponse deviceInfo() throws Exception {
        return LCOpenSDK_Api.request(req(), 5000);
    }

    @Test
    public void initStoresPlayTokenKey() throws Throwable {
        // The key is cleared first so the polling loop can tell when initialization has written
        // the new one.
        LCOpenSDK_Strore.getInstance().setKey("");
        LCOpenSDK_Api.initOpenApi(new InitParams(RuntimeEnvironment.getApplication(), TestCloud.host(server), "tk"));
        // The expected key is the first 16 bytes of the token's SHA-256 digest as lowercase hex,
        // which is 32 characters.
        byte[] d = MessageDigest.getInstance("SHA-256").digest("tk".getBytes("UTF-8"));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(String.format("%02x", d[i]));
        }
        // Polls up to 100 × 50 ms (5 s) until the stored key is no longer empty.
        for (int i = 0; i < 100 && LCOpenSDK_Strore.getInstance().getKey().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(key.toString(), LCOpenSDK_Strore.getInstance().getKey());
    }

    @Test
    public void missingInitParamThrowsBeforeHostIsSet() {
        // The host is set beforehand so the final assertion can prove that no failing initOpenApi
        // call overwrote it.
        LCOpenSDK_Api.setHost("127.0.0.1:1");
        // Each entry leaves one parameter null or empty: the context, the host or the token.
        InitParams[] bad = {new InitParams(null, "h", "t"),
                new InitParams(RuntimeEnvironment.getApplication(), "", "t"),
                new InitParams(RuntimeEnvironment.getApplication(), "h", null)};
        for (InitParams p : bad) {
            try {
                LCOpenSDK_Api.initOpenApi(p);
                fail();
            } catch (Throwable e) {
                // fail() raises AssertionError, which this catch also takes and then rejects by
                // class. So a call that returns normally, or throws a subclass, still fails the
                // test.
                assertEquals(IllegalArgumentException.class, e.getClass());
            }
        }
        assertEquals("127.0.0.1:1", LCOpenSDK_Api_Impl.getHost());
    }

    @Test
    public void requestWithoutHostThrowsAssertionError() throws Exception {
        // With a null host, request throws AssertionError both without a keep-alive option and
        // with one that names an address and port.
        LCOpenSDK_Api.setHost(null);
        for (KeepAliveOption option : new KeepAliveOption[]{null, new KeepAliveOption("127.0.0.1", "h", 1, 1)}) {
            try {
                LCOpenSDK_Api.request(new DeviceInfo(), 1000, option);
                fail();
            } catch (AssertionError expected) {
            }
        }
        try {
            deviceInfo();
            fail();
        } catch (AssertionError expected) {
        }
    }

    @Test
    public void keepAliveRequestGoesThroughOptionAddress() throws Exception {
        LCOpenSDK_Api.setHost("openapi.test");
        BaseResponse res = LCOpenSDK_Api.request(req(), 5000, new KeepAliveOption("127.0.0.1", "openapi.test", server.getPort(), 30));
        assertEquals("0", res.getApiRetCode());
        assertEquals("openapi.test", server.lastHostHeader);
        assertEquals("timeout=30", server.lastKeepAliveHeader);
    }

    @Test
    public void systemValuesAndSafeCodeReachServer() throws Exception {
        LCOpenSDK_Api.setHost(TestCloud.host(server));
        // Values from setSystem and setClientSafeCode both arrive in the request body's system
        // object.
        LCOpenSDK_Api.setSystem("appKey", "k1");
        LCOpenSDK_Api.setClientSafeCode("sc");
        assertEquals(200, deviceInfo().getCode());
        assertEquals("k1", server.lastRequest.getJSONObject("system").getString("appKey"));
        assertEquals("sc", server.lastRequest.getJSONObject("system").getString("safeCode"));
    }

    @Test
    public void caInfoLetsHttpsThrough() throws Exception {
        // An empty device list is enough, since only the HTTP code 200 is checked.
        File devices = File.createTempFile("devices", ".json");
        Files.write(devices.toPath(), "{\"devices\":[]}".getBytes("UTF-8"));
        // Port 0 lets the server pick a free port, which getPort then reports for the URL.
        OpenApiServer https = new OpenApiServer(0, devices.getPath(), getClass().getResource("/server.p12").getPath(), "changeit");
        try {
            LCOpenSDK_Api.setHost("https://127.0.0.1:" + https.getPort());
            // Before any CA is set, the server's certificate is not accepted and the request
            // throws SSLException.
            try {
                deviceInfo();
                fail();
            } catch (javax.net.ssl.SSLException expected) {
            }
            // After ca.pem is loaded as text, the same request completes with HTTP 200.
            LCOpenSDK_Api.setCaInfo(0, new String(Files.readAllBytes(new File(getClass().getResource("/ca.pem").getPath()).toPath()), "UTF-8"));
            assertEquals(200, deviceInfo().getCode());
        } finally {
            // Stops the server and removes the temp file even when an assertion fails.
            https.stop();
            devices.delete();
        }
    }
}
