// Stand-in for the native SoftAP sender: hands the Wi-Fi SSID and password to the NetSDK
// stand-in device with that serial, which takes them as its Wi-Fi settings. Returns 0, or -1
// after the timeout when no such device answers.
package com.lorreno.common.softap;

import com.company.NetSDK.StandInDevice;

public class SoftAPConfig {
    public static int startSoftAPConfig(String ssid, String pwd, String devId, String majorCode, boolean secondary, int timeout) {
        StandInDevice device = StandInDevice.bySerial(devId);
        if (device == null) {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException ignored) {
            }
            return -1;
        }
        device.wifiSsid = ssid;
        device.wifiPwd = pwd;
        return 0;
    }
}
