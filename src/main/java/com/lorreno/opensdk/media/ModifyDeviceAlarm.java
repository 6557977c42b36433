/*
 * Switches a channel's motion alarm on or off directly on the device, using the login that
 * LocalDevice sets up. isSupported needs both the login and "AlarmMD" in the ability list.
 */
package com.lorreno.opensdk.media;

import com.company.NetSDK.INetSDK;
import com.lorreno.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * 设备本地动检开关
 */
public class ModifyDeviceAlarm extends LocalDevice {

    public ModifyDeviceAlarm(String token, String deviceId, String channelId) {
        super(token, deviceId, channelId);
    }

    public boolean isSupported() {
        return reachable("AlarmMD");
    }

    public BaseResponse modifyDeviceAlarmStatus(ModifyDeviceAlarmStatus request, boolean enable, int timeout) throws Exception {
        // The reply data is always "{}"; on failure, reply takes the code from the last NetSDK
        // error.
        return reply(request, INetSDK.SetAlarmEnable(loginHandle, channel, enable), "{}");
    }
}
