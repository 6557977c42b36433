/*
 * Sends typed device requests through LCOpenSDK_Api.request and checks whether the device, the
 * cloud or neither acted on each. setUp starts a TestCloud server holding three cloud devices
 * whose ability strings choose the path: DEV1 lists local abilities including Easy4ip, DEV2 only
 * P2P, and DEV3 only PTZ. It also registers StandInDevice objects for DEV1 and DEV2 on 127.0.0.1.
 * DEV3 has no local object, so whatever happens to DEV3 can only show up in the server's stored
 * JSON. Each test compares StandInDevice fields with server.getDevice to tell the device side from
 * the cloud side.
 */
package com.lorreno.opensdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.StandInDevice;
import com.lorreno.TestCloud;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.bean.ControlPTZ;
import com.lorreno.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lorreno.opensdk.api.bean.ModifyDevicePwd;
import com.lorreno.opensdk.api.bean.QueryLocalRecordNum;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;
import com.lorreno.opensdk.api.bean.UpgradeDevice;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.media.LoginListener;
import com.lorreno.opensdk.media.RecordFileInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceSideRequestTest {
    /**
     * DAY stops at the tens digit of the hour, so appending one digit and ":00:00" gives a full
     * time; for example DAY + 2 + ":00:00" is hour 02.
     */
    private static final String DAY = "2024-01-01 0";
    private OpenApiServer server;
    private StandInDevice dev;
    private StandInDevice p2p;

    /**
     * The id is reused in newFirmware ("n" + id) and in the record fileName ("c" + id), so
     * assertions can tell cloud values from the device's own "f2" firmware and its "d1".."d3"
     * records. Every cloud device gets one record from 01:00 to 01:30.
     */
    private static String cloud(String id, String ability) {
        return "{\"deviceId\":\"" + id + "\",\"token\":\"tk\",\"ability\":\"" + ability
                + "\",\"devLoginName\":\"admin\",\"devLoginPassword\":\"pw1\",\"newFirmware\":\"n" + id
                + "\",\"records\":[{\"channelID\":0,\"fileName\":\"c" + id + "\",\"size\":1,\"startTime\":\""
                + DAY + "1:00:00\",\"endTime\":\"" + DAY + "1:30:00\"}]}";
    }

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start("[" + cloud("DEV1", "PTZ,LocalStorage,AlarmMD,ModifyPwd,Easy4ip") + ","
                + cloud("DEV2", "P2P") + "," + cloud("DEV3", "PTZ") + "]");
        LCOpenSDK_Api.setHost(TestCloud.host(server));
        // The password pw1 matches the devLoginPassword in the cloud entry, so the password test
        // starts from the same value on both sides.
        dev = new StandInDevice("DEV1", "127.0.0.1", "aa:01", true, "pw1");
        dev.newFirmware = "f2";
        // Adds local records d1..d3 running from i:00 to i:30 for hours 1 to 3. The record query
        // window ends at 02:10, so d3 falls outside it.
        for (int i = 1; i <= 3; i++) {
            dev.records.add(new NET_RECORDFILE_INFO(0, "d" + i, i, DAY + i + ":00:00", DAY + i + ":30:00"));
        }
        p2p = new StandInDevice("DEV2", "127.0.0.1", "aa:02", true, "pw1");
        p2p.port = 37778;
        p2p.newFirmware = "f2";
        // Only DEV1 and DEV2 are registered, so DEV3 requests cannot be served locally.
        StandInDevice.setDevices(dev, p2p);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BaseResponse req(BaseRequest r) throws Exception {
        return LCOpenSDK_Api.request(r, 5000);
    }

    private JSONObject cloudDev(String id) throws Exception {
        return server.getDevice(id);
    }

    /**
     * Returns only the API return code. The mapped direction and duration are checked through
     * dev.ptz or the cloud's ptz array.
     */
    private String ptz(String id, double h, double v, String duration) throws Exception {
        ControlPTZ r = new ControlPTZ();
        r.data.token = "tk";
        r.data.deviceId = id;
        r.data.h = h;
        r.data.v = v;
        r.data.duration = duration;
        return req(r).getApiRetCode();
    }

    @Test
    public void ptzMapsDirectionAndDuration() throws Exception {
        assertEquals("0", ptz("DEV1", -3, 0, "last"));
        assertEquals("0", ptz("DEV1", 2.7, -1.2, ""));
        assertEquals("0", ptz("DEV1", -1, 4, "30"));
        // Three successful DEV1 calls leave four entries, because the timed request with duration
        // "30" adds two entries that differ only in the final flag.
        assertEquals(Arrays.asList("2 0 3 0 false", "35 1 2 0 false", "32 4 1 0 false", "32 4 1 0 true"), dev.ptz);
        // A non-numeric duration makes request throw NumberFormatException instead of returning a
        // code, and the size check below shows no entry was added.
        assertThrows(NumberFormatException.class, () -> ptz("DEV1", 1, 0, "soon"));
        assertEquals(4, dev.ptz.size());
        // DEV3 has no local device, so the PTZ call lands in the cloud as "h v duration". The
        // replace strips the ".0" of double formatting, so "0.0 5.0 last" becomes "0 5 last".
        assertEquals("0", ptz("DEV3", 0, 5, "last"));
        assertEquals("0 5 last", cloudDev("DEV3").getJSONArray("ptz").getString(0).replace(".0", ""));
    }

    private String alarm(String channel) throws Exception {
        ModifyDeviceAlarmStatus r = new ModifyDeviceAlarmStatus();
        r.data.token = "tk";
        r.data.deviceId = "DEV1";
        r.data.channelId = channel;
        r.data.enable = true;
        return req(r).getApiRetCode();
    }

    private String pwd(String oldPwd) throws Exception {
        ModifyDevicePwd r = new ModifyDevicePwd();
        r.data.token = "tk";
        r.data.deviceId = "DEV1";
        r.data.oldPwd = oldPwd;
        r.data.newPwd = "pw2";
        return req(r).getApiRetCode();
    }

    @Test
    public void localFailureIsReturnedLocalSuccessGoesOnToCloud() throws Exception {
        // Channel 5 fails locally and that failure code is returned. The next line shows that
        // neither the device nor the cloud alarm changed, so the cloud step is skipped when the
        // local step fails.
        assertFalse("0".equals(alarm("5")));
        assertFalse(dev.alarm || cloudDev("DEV1").optBoolean("alarm"));
        assertEquals("0", alarm("0"));
        assertTrue(dev.alarm && cloudDev("DEV1").getBoolean("alarm"));
        // A wrong old password returns 0x64 and leaves the cloud password at pw1. A correct one
        // updates the device first and then the cloud.
        assertEquals(String.valueOf(0x64), pwd("bad"));
        assertEquals("pw1", cloudDev("DEV1").getString("devLoginPassword"));
        assertEquals("0", pwd("pw1"));
        assertEquals("pw2", dev.password);
        assertEquals("pw2", cloudDev("DEV1").getString("devLoginPassword"));
    }

    private BaseResponse upgrade(String id) throws Exception {
        UpgradeDevice r = new UpgradeDevice();
        r.data.token = "tk";
        r.data.deviceId = id;
        return req(r);
    }

    @Test
    public void upgradeLocalForEasy4ipRefusedForP2PElseCloud() throws Exception {
        // DEV1, which has Easy4ip, upgrades on the device to its "f2" firmware. A second upgrade
        // returns "1", and the cloud firmware stays empty after both calls.
        assertEquals("0", upgrade("DEV1").getApiRetCode());
        assertEquals("f2", dev.firmware);
        assertEquals("1", upgrade("DEV1").getApiRetCode());
        assertEquals("", cloudDev("DEV1").optString("firmware"));
        // DEV2, which is P2P-only, is refused with a "not support" message. The empty
        // concatenation proves that neither the device nor the cloud firmware was set.
        BaseResponse refused = upgrade("DEV2");
        assertEquals("1", refused.getApiRetCode());
        assertTrue(refused.getApiRetMsg().contains("not support"));
        assertEquals("", p2p.firmware + cloudDev("DEV2").optString("firmware"));
        // DEV3 goes to the cloud and takes that entry's newFirmware "nDEV3".
        assertEquals("0", upgrade("DEV3").getApiRetCode());
        assertEquals("nDEV3", cloudDev("DEV3").getString("firmware"));
    }

    /**
     * Sends the count query and the list query over the same 00:00 to 02:10 window. It returns the
     * count followed by "fileName startTime" for each listed record. The range applies only to the
     * list query.
     */
    private List<String> records(String id, String range) throws Exception {
        QueryLocalRecordNum n = new QueryLocalRecordNum();
        QueryLocalRecords r = new QueryLocalRecords();
        n.data.token = r.data.token = "tk";
        n.data.deviceId = r.data.deviceId = id;
        n.data.beginTime = r.data.beginTime = DAY + "0:00:00";
        n.data.endTime = r.data.endTime = DAY + "2:10:00";
        r.data.queryRange = range;
        List<String> out = new ArrayList<>();
        out.add("" + ((QueryLocalRecordNum.Response) req(n)).data.recordNum);
        for (RecordFileInfo f : ((QueryLocalRecords.Response) req(r)).data.records) {
            out.add(f.fileName + " " + f.startTime);
        }
        return out;
    }

    @Test
    public void recordQueryOnDeviceAndCloudPaths() throws Exception {
        // On DEV1, records d1 (01:00) and d2 (02:00) overlap the window, so the count is 2, and
        // range "2-5" lists from the second record on, which is only d2. DEV3 takes the cloud
        // path, where its single record gives a count of 1 and is listed under range "1-5".
        assertEquals(Arrays.asList("2", "d2 " + DAY + "2:00:00"), records("DEV1", "2-5"));
        assertEquals(Arrays.asList("1", "cDEV3 " + DAY + "1:00:00"), records("DEV3", "1-5"));
    }

    @Test
    public void loginObserverToldOnlyForItsSerial() throws Exception {
        // The copy-on-write list lets observer callbacks append from whatever thread the SDK calls
        // them on.
        List<String> told = new CopyOnWriteArrayList<>();
        LoginListener.ILoginObserver observer = new LoginListener.ILoginObserver() {
            @Override
            public void onLoginResult2(int error, String id, int channels) {
                told.add(error + " " + id + " " + channels);
            }

            @Override
            public void onDisconnected(String id) {
                told.add("off " + id);
            }
        };
        // The observer is tied to serial DEV1. The DEV1 upgrade reports error 0 with 1 channel,
        // while the DEV2 upgrade adds nothing and no disconnect is recorded. The observer is
        // removed before the assertion so later calls cannot reach this list.
        LoginListener.getInstance().addObserver(observer, "DEV1");
        upgrade("DEV1");
        upgrade("DEV2");
        LoginListener.getInstance().removeObserver(observer);
        assertEquals(Arrays.asList("0 DEV1 1"), told);
    }
}
