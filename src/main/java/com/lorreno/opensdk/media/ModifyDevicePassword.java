/*
 * Changes the device account's password directly on the device, through LocalDevice's login.
 * channelId is passed as null, so channel is 0.
 */
package com.lorreno.opensdk.media;

import com.company.NetSDK.INetSDK;
import com.lorreno.opensdk.api.bean.ModifyDevicePwd;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * 设备本地修改密码
 */
public class ModifyDevicePassword extends LocalDevice {

    public ModifyDevicePassword(String token, String deviceId) {
        super(token, deviceId, null);
    }

    /** the device changes its own account */
    public boolean isLocalSupported() {
        return reachable("ModifyPwd");
    }

    /** the device changes it for a remote account */
    public boolean isRemoteSupported() {
        return reachable("RemoteModifyPwd");
    }

    public BaseResponse modifyDevicePassword(ModifyDevicePwd request, int timeout) throws Exception {
        // Passes the old and new passwords from the request data to the device. The reply data is
        // "{}" either way, and the code comes from reply.
        return reply(request, INetSDK.ModifyPassword(loginHandle, request.data.oldPwd, request.data.newPwd), "{}");
    }
}
