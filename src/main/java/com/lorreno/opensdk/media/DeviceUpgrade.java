/*
 * Local firmware upgrade on top of LocalDevice. Its constructor does the cloud lookup and the
 * login that give loginHandle, and the checks below test the result.
 */
package com.lorreno.opensdk.media;

import com.company.NetSDK.INetSDK;

/**
 * 设备本地升级
 */
public class DeviceUpgrade extends LocalDevice {

    public DeviceUpgrade(String token, String deviceId, String channelId) {
        super(token, deviceId, channelId);
    }

    /**
     * True only when the login gave a nonzero handle and the ability list contains "Easy4ip".
     */
    public boolean isEasy4ipDevice() {
        return reachable("Easy4ip");
    }

    /** P2P devices are not upgraded from the cloud */
    public boolean isP2PDevice() {
        // Unlike the Easy4ip check, this one does not need a successful login, only the word in
        // the cloud record.
        return hasAbility("P2P");
    }

    /**
     * @return the firmware version installed, "" when the upgrade did not happen
     */
    public String upgradeDevice(String token, String deviceId, String channelId, int timeout) {
        return INetSDK.UpgradeDevice(loginHandle);
    }
}
