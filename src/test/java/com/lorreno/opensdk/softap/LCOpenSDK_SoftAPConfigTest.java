/*
 * Runs LCOpenSDK_SoftAPConfig.startSoftAPConfig against the devices given to StandInDevice and
 * records each message sent to the handler as "what:arg1". config waits for the worker thread,
 * found by its name, and then idles the main looper so posted messages reach handleMessage before
 * msgs is read. The cases cover a known device, an unknown one, a run cancelled right after its
 * start, and a further run after that cancel.
 */
package com.lorreno.opensdk.softap;

import static com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig.MSG_WHAT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.company.NetSDK.StandInDevice;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.data.ConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_SoftAPConfigTest {
    private final List<String> msgs = new ArrayList<>();
    /**
     * Bound to the main looper, whose queued messages Robolectric delivers only when config idles
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            msgs.add(m.what + ":" + m.arg1);
        }
    };

    private List<String> config(String devId, boolean cancel) throws Exception {
        msgs.clear();
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home", "wifipw", devId, "", false, handler, 100);
        if (cancel) {
            LCOpenSDK_SoftAPConfig.cancel();
        }
        // Each join waits at most 5 seconds. A worker that has already ended is no longer listed
        // by getAllStackTraces, so the loop then does nothing.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("openSDK_startSoftAPConfig")) {
                t.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return msgs;
    }

    @Test
    public void softApConfigReportsToHandler() throws Exception {
        LCOpenSDK_Api.setHost(null);
        StandInDevice dev = new StandInDevice("SN1", "127.0.0.1", "mac", true, "pw");
        StandInDevice.setDevices(dev);
        assertEquals(Collections.singletonList(MSG_WHAT + ":0"), config("SN1", false));
        // The device is expected to hold the SSID and password that were passed to
        // startSoftAPConfig.
        assertEquals("home wifipw", dev.wifiSsid + " " + dev.wifiPwd);
        assertEquals("SoftAP Success", ConfigData.getInstance().getConfigMode() + " " + ConfigData.getInstance().getCode());
        assertEquals(Collections.singletonList(MSG_WHAT + ":-1"), config("NONE", false));
        assertEquals("-1", ConfigData.getInstance().getCode());
        // A cancel right after the start is expected to keep any message from reaching the
        // handler.
        assertTrue(config("NONE", true).isEmpty());
        // A later run still succeeds, so the cancel does not carry over to the next configuration.
        assertEquals(Collections.singletonList(MSG_WHAT + ":0"), config("SN1", false));
    }
}
