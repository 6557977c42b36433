/*
 * Base of the device-side requests. A subclass constructor does a cloud lookup and a device login,
 * both blocking, and then keeps the channel, the Device and the login handle. The subclass checks
 * call reachable with their ability word, and their requests call the NetSDK with loginHandle and
 * wrap the boolean result with reply.
 */
package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util;

import org.json.JSONException;

import java.util.Arrays;

/**
 * Device-side path of a request: the device's cloud record gives its ability words and login
 * account, and the login layer logs into the device by serial with that account. Replies are
 * built like the server's, so callers read both alike.
 */
abstract class LocalDevice {
    protected final int channel;
    protected final Device device;
    protected final long loginHandle;

    LocalDevice(String token, String deviceId, String channelId) {
        // A null or empty channel id gives channel 0. "3" gives 3, and a non-numeric value throws
        // NumberFormatException out of the constructor.
        channel = TextUtils.isEmpty(channelId) ? 0 : Integer.parseInt(channelId);
        device = LCOpenSDK_DeviceInfo_Util.getDeviceStatus(token, deviceId);
        LoginManager.a().g();
        LoginManager.a().setListener(LoginListener.getInstance());
        // With no login name, no login is tried and the handle stays 0.
        loginHandle = null == device.getDevLoginName() ? 0
                : LoginManager.a().login(deviceId, device.getDevLoginName(), device.getDevLoginPassword());
    }

    boolean hasAbility(String word) {
        // Splits on commas and compares whole words: with "PTZ,AlarmMD", "PTZ" matches but "PT"
        // does not. A null ability list gives false.
        return null != device.getAbility() && Arrays.asList(device.getAbility().split(",")).contains(word);
    }

    /** Logged in, and the cloud record names the ability. */
    boolean reachable(String word) {
        return 0 != loginHandle && hasAbility(word);
    }

    static BaseResponse reply(BaseRequest request, boolean success, String data) throws JSONException {
        // "0" on success. Otherwise the last NetSDK error with its sign bit masked off, so -5
        // (0xFFFFFFFB) becomes 2147483643.
        String code = success ? "0" : String.valueOf(INetSDK.GetLastError() & 0x7fffffff);
        BaseResponse response = request.createResponse();
        // data is spliced in as raw text, so the caller must pass JSON such as "{}" or a
        // serialized object.
        response.setBody("{\"result\":{\"msg\":\"" + (success ? "success" : "failure") + "\",\"code\":\"" + code + "\",\"data\":" + data + "}}");
        // HTTP code is always 200, so callers must read the business code inside result to tell
        // success from failure.
        response.setCode(200);
        response.setDesc(success ? "success" : "device request failed");
        response.parse(0);
        return response;
    }
}
