/*
 * Builds Device objects in two ways: by querying the device-info API for a device's status, or by
 * decrypting a play token locally and reading the resulting JSON. getDeviceStatus always returns a
 * Device, which may still hold only defaults, and reports its outcome through the package-level
 * mErrorCode. PlayTokenToObject returns null when the decrypted text lacks streamInfo or when any
 * parsing step throws. It depends on LCOpenSDK_Utils.decryptPlayToken to fill a byte buffer and a
 * one-element length array.
 */
package com.lorreno.opensdk.utils;

import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;

import org.json.JSONObject;

public class LCOpenSDK_DeviceInfo_Util {
    private static final String TAG = "Lcopen_DeviceInfo_Util" ;
    /**
     * The request timeout in milliseconds: 60*1000 = 60000, which is one minute.
     */
    private static final int DMS_TIMEOUT = 60*1000;
    /**
     * Holds the outcome of the last getDeviceStatus call as a string: "0" on success, otherwise
     * the API business code, the HTTP status or "-1000" for any exception. Every call resets it
     * and then overwrites it.
     */
    static String mErrorCode;

    public static Device getDeviceStatus(String accToken, String deviceId) {
        mErrorCode = "0";
        Device device = new Device();
        DeviceInfo devReq = new DeviceInfo();
        devReq.data.token = accToken;
        devReq.data.deviceId = deviceId;

        try {
            DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(
                    devReq,
                    DMS_TIMEOUT
            );

            // There are two checks: the HTTP status must be 200, and then the API return code must
            // be "0". Only when both pass are the Device fields copied; otherwise the returned
            // Device keeps its defaults.
            if (response.getCode() == 200) {
                if (response.getApiRetCode().equals("0")) {
                    // Encrypt is set only when the ability string contains "HSEncrypt"; otherwise
                    // it stays at the Device default.
                    if (response.data != null && response.data.ability.contains("HSEncrypt")) {
                        device.setEncrypt(true);
                    }
                    device.setEncryptMode(response.data.encryptMode);

                    device.setPlatForm(response.data.platForm);
                    device.setDevLoginName(response.data.devLoginName);
                    device.setDevLoginPassword(response.data.devLoginPassword);
                    device.setRtspPort(response.data.rtspPort);
                    device.setHttpPort(response.data.httpPort);
                    device.setPort(response.data.port);
                    device.setAbility(response.data.ability);
                    Logger.d(TAG, "(DeviceEncrypt)Request True, Encrypt ：" + device.isEncrypt()+ ", Mode : " + response.data.encryptMode);
                }
                else {
                    Logger.w(TAG, "(DeviceEncrypt)Business Code : " + response.getApiRetCode() + ", Msg ：" + response.getApiRetMsg() + ", ！NO_Encrypt！");
                    mErrorCode = response.getApiRetCode();
                }
            } else {// HTTP请求失败
                Logger.e(TAG, "(DeviceEncrypt)HTTP Code : " + response.getCode() + ", Msg ：" + response.getDesc() + ", ！NO_Encrypt！");
                mErrorCode = String.valueOf(response.getCode());
            }
        } catch (Exception e) {
            // Any thrown exception lands here, such as a NullPointerException from a null
            // response. The Device is still returned, so callers must read mErrorCode to tell
            // failure from success.
            e.printStackTrace();
            mErrorCode = "-1000";
            Logger.e(TAG, " mErrorCode : -1000  getDeviceStatus  Exception  : " + e.toString());
        }

        return device;
    }

    public static Device PlayTokenToObject(String playToken, String deviceid, String pwd) {

        Device device = new Device();
        String res = "";
        // This fixed output buffer holds 500000 bytes. tResultSize enters holding that capacity,
        // and afterwards it is read as the number of decrypted bytes to decode.
        byte[] result = new byte[500000];
        int[] tResultSize = new int[1];
        tResultSize[0] = result.length;

        // Success is judged from the output alone: if the bytes do not form JSON with the expected
        // keys, the catch below returns null.
        LCOpenSDK_Utils.decryptPlayToken(playToken, playToken.length(), deviceid, deviceid.length(),
                pwd, pwd.length(), result, tResultSize);

        try {
            // Only the first tResultSize[0] bytes are decoded, as UTF-8, so unused buffer space is
            // ignored.
            res = new String(result, 0, tResultSize[0], "utf-8");
            Logger.d(TAG, "res length = " + res.length());

            JSONObject deviceBody = new JSONObject(res);

            Logger.d(TAG, "deviceBody keys = " + deviceBody.names());
            // If streamInfo is missing, the method returns null before any Device field is set.
            if (!deviceBody.has("streamInfo")) {
                return null;
            }
            JSONObject streamInfoBody = deviceBody.getJSONObject("streamInfo");
            Logger.d(TAG, "streamInfoBody keys = " + streamInfoBody.names());

            // These five top-level keys are required: getInt and getString throw a JSONException
            // when a key is absent, and the catch then returns null.
            device.setPlatForm(deviceBody.getInt("platForm"));
            device.setDevLoginName(deviceBody.getString("devLoginName"));
            device.setDevLoginPassword(deviceBody.getString("devLoginPassword"));
            device.setAbility(deviceBody.getString("ability"));
            device.setEncryptMode(deviceBody.getInt("encryptMode"));

            // streamPort and deviceCatalog are optional. streamPort arrives as a string and is
            // parsed as an int, so a non-numeric value throws a NumberFormatException and also
            // leads to null.
            if (deviceBody.has("streamPort")) {
                device.setStreamPort(Integer.parseInt(deviceBody.getString("streamPort")));
            }
            if (deviceBody.has("deviceCatalog")) {
                device.setDeviceCatalog(deviceBody.getString("deviceCatalog"));
            }
            DeviceInfo.ResponseData.StreamInfo streamInfo = new DeviceInfo.ResponseData.StreamInfo();
            // assistStream is fixed to "true" rather than read from the token. Every other
            // streamInfo field below is required and is read from streamInfoBody.
            streamInfo.assistStream = "true";
            streamInfo.videoLimit = streamInfoBody.getInt("videoLimit");
            streamInfo.deviceType = streamInfoBody.getString("deviceType");
            streamInfo.skipAuth = streamInfoBody.getString("skipAuth");
            streamInfo.rtspToken = streamInfoBody.getString("rtspToken");
            streamInfo.timeLimit = streamInfoBody.getBoolean("timeLimit");
            streamInfo.requestType = streamInfoBody.getString("requestType");
            streamInfo.encrypt = streamInfoBody.getString("encrypt");
            streamInfo.type = streamInfoBody.getString("type");
            streamInfo.endTime = streamInfoBody.getString("endTime");
            streamInfo.owner = streamInfoBody.getString("owner");
            streamInfo.duration = streamInfoBody.getString("duration");
            streamInfo.windowNum = streamInfoBody.getString("windowNum");
            streamInfo.recordId = streamInfoBody.getString("recordId");
            streamInfo.startTime = streamInfoBody.getString("startTime");
            streamInfo.ownerType = streamInfoBody.getString("ownerType");
            // channelId is read as an int and stored as its decimal string, so 3 becomes "3".
            streamInfo.channelId = String.valueOf(streamInfoBody.getInt("channelId"));
            streamInfo.streamId = streamInfoBody.getString("streamId");
            streamInfo.streamEntryAddr = streamInfoBody.getString("streamEntryAddr");
            streamInfo.project = streamInfoBody.getString("project");

            device.setStreamInfo(streamInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "JSONException: " + Log.getStackTraceString(e));
            return null;
        }
        return device;
    }
}
