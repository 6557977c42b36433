/*
 * Checks that enableLogPrint switches Logger.d output on and off, by reading what reaches
 * Robolectric's ShadowLog. Also checks that MD5Utils.getMD5 gives 32-digit uppercase hex.
 */
package com.lorreno.opensdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorreno.common.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_UtilsTest {
    @Test
    public void enableLogPrintSwitchesSdkLog() {
        // ShadowLog keeps entries from earlier code, so clearing it first keeps the empty check
        // meaningful.
        ShadowLog.clear();
        LCOpenSDK_Utils.enableLogPrint(false);
        Logger.d("T", "hidden");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        LCOpenSDK_Utils.enableLogPrint(true);
        Logger.d("T", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("T").get(0).msg);
    }

    @Test
    public void md5OfKnownText() throws Exception {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Utils.getMD5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5Utils.getMD5(""));
    }
}
