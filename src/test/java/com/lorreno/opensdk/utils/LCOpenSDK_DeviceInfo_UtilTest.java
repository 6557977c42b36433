/*
 * Points getDeviceStatus at a TestCloud server holding two records for token tk, and checks both
 * the returned Device and the static mErrorCode. d1 carries every field and has HSEncrypt in its
 * ability, while d2 has only PTZ. The test expects "0" on success, "2002" for an unknown device
 * and "2001" when the token does not match.
 */
package com.lorreno.opensdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorreno.TestCloud;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_DeviceInfo_UtilTest {
    @Test
    public void getDeviceStatusReadsCloudRecord() throws Exception {
        OpenApiServer server = TestCloud.start("[{\"deviceId\":\"d1\",\"token\":\"tk\",\"ability\":\"PTZ,HSEncrypt\",\"platForm\":2,"
                + "\"devLoginName\":\"admin\",\"devLoginPassword\":\"pw\",\"encryptMode\":1,\"rtspPort\":554,\"httpPort\":80,\"port\":37777},"
                + "{\"deviceId\":\"d2\",\"token\":\"tk\",\"ability\":\"PTZ\"}]");
        try {
            LCOpenSDK_Api.setHost(TestCloud.host(server));
            Device d = LCOpenSDK_DeviceInfo_Util.getDeviceStatus("tk", "d1");
            // mErrorCode is a static field, so it is read right after the call it belongs to.
            assertEquals("0", LCOpenSDK_DeviceInfo_Util.mErrorCode);
            assertTrue(d.isEncrypt());
            assertEquals("1 2 admin pw 554 80 37777 PTZ,HSEncrypt", d.getEncryptMode() + " " + d.getPlatForm() + " " + d.getDevLoginName()
                    + " " + d.getDevLoginPassword() + " " + d.getRtspPort() + " " + d.getHttpPort() + " " + d.getPort() + " " + d.getAbility());
            assertFalse(LCOpenSDK_DeviceInfo_Util.getDeviceStatus("tk", "d2").isEncrypt());
            // An unknown device still yields a Device rather than null, and its isEncrypt is
            // false.
            assertFalse(LCOpenSDK_DeviceInfo_Util.getDeviceStatus("tk", "nope").isEncrypt());
            assertEquals("2002", LCOpenSDK_DeviceInfo_Util.mErrorCode);
            // Only the error code of this call is checked; the Device it returns is ignored.
            LCOpenSDK_DeviceInfo_Util.getDeviceStatus("other", "d1");
            assertEquals("2001", LCOpenSDK_DeviceInfo_Util.mErrorCode);
        } finally {
            server.stop();
        }
    }
}
