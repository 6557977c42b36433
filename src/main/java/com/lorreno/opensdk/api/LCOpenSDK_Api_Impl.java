/*
 * Routes open-API requests either to device-side helpers or to one shared ApiClient held by
 * SingletonHolder. initOpenApi sets that client's host, starts a background thread that fetches
 * the play token key, and fills PlatformInfo and UserEnvironmentData. request dispatches on the
 * request's class: six types first try a direct device path built from the request's token and ids
 * and can fall back to the server client, while all other types go straight to the server. Any
 * path that reaches the server client needs a host set first, or an AssertionError is thrown.
 */
package com.lorreno.opensdk.api;

import android.content.Context;
import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.NativeLibLoader;
import com.lorreno.opensdk.api.bean.ControlPTZ;
import com.lorreno.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lorreno.opensdk.api.bean.ModifyDevicePwd;
import com.lorreno.opensdk.api.bean.QueryLocalRecordNum;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;
import com.lorreno.opensdk.api.bean.UpgradeDevice;
import com.lorreno.opensdk.api.client.ApiClient;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.KeepAliveOption;
import com.lorreno.opensdk.data.ClientEnvInfo;
import com.lorreno.opensdk.data.PlatformInfo;
import com.lorreno.opensdk.data.UserEnvironmentData;
import com.lorreno.opensdk.media.DeviceUpgrade;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;
import com.lorreno.opensdk.media.ModifyDeviceAlarm;
import com.lorreno.opensdk.media.ModifyDevicePassword;
import com.lorreno.opensdk.media.PTZController;
import com.lorreno.opensdk.media.PTZInfo;
import com.lorreno.opensdk.media.QueryLocalRecord;

public class LCOpenSDK_Api_Impl {

    private static final String TAG = "LCOpenSDK_Api_Impl";

    /**
     * Goes through SingletonHolder, so the first method that touches the instance builds the
     * ApiClient and then runs NativeLibLoader.load().
     */
    public static void setHost(String host) {
        SingletonHolder.instance.setHost(host);
    }

    public static String getHost() {
        return SingletonHolder.instance.getHost();
    }

    public static int initOpenApi(Context context, String host, final String token) {
        // The host is set before fetchPlayTokenKey because the fetch thread calls request, which
        // throws an AssertionError for this request type when no host is set. The method returns 0
        // at once, and the key arrives later, if it arrives at all.
        SingletonHolder.instance.setHost(host);
        fetchPlayTokenKey(token);
        configureEnvironment(token, host);
        return 0;
    }

    /**
     * token is stored through setAppId and the host through setAppKey, as the calls stand. The
     * other values are copied from ClientEnvInfo, and the time is taken once, at init, in epoch
     * milliseconds.
     */
    private static void configureEnvironment(String token, String openApiUri) {
        PlatformInfo.getInstance().setAppId(token).setToken(ClientEnvInfo.getInstance().getToken()).
                setDeviceId(ClientEnvInfo.getInstance().getDeviceId()).setAppKey(openApiUri);

        UserEnvironmentData.getInstance().setAppName(ClientEnvInfo.getInstance().getAppName()).
                setAppVersion(ClientEnvInfo.getInstance().getAppVersion()).
                setAppSoloId(ClientEnvInfo.getInstance().getAppSoloId()).
                setMobileVersion(ClientEnvInfo.getInstance().getMobileVersion()).
                setTime(String.valueOf(System.currentTimeMillis()));
    }

    private static void fetchPlayTokenKey(final String token) {
        Logger.d(TAG, " --------------method getPlayTokenKey was called----------------");
        // Runs on its own named thread, so initOpenApi does not wait for the 60000 ms timeout.
        // Nothing joins the thread, so requests made right after init may run before the key is
        // stored.
        Thread getPtkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                GetPlayTokenKey playTokenKey = new GetPlayTokenKey();
                playTokenKey.data.token = token;
                try {
                   GetPlayTokenKey.Response response =  (GetPlayTokenKey.Response) request(playTokenKey, 60000);
                   // The key is stored only when the HTTP code is 200 and the API code is "0";
                   // every other outcome is only logged, and LCOpenSDK_Strore keeps whatever key
                   // it already had.
                   if(response.getCode() == 200) {
                       if (response.getApiRetCode().equals("0")) {
                           Logger.d(TAG, "(GetPlayTokenKey)Request True : 0");
                           LCOpenSDK_Strore.getInstance().setKey(response.data.playTokenKey);
                       } else {
                           Logger.w(TAG, "(GetPlayTokenKey)Business Code : " + response.getApiRetCode() + ", Msg ：" + response.getApiRetMsg());
                       }
                   } else {
                       Logger.w(TAG, "(PlayTokenKey)HTTP Code : " + response.getCode() + ", Msg ：" + response.getDesc());
                   }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed here, so the caller of initOpenApi is
                    // never told that the fetch failed.
                    e.printStackTrace();
                    Logger.d(TAG, " mErrorCode : -1000  getPlayTokenKey  Exception  : " + e.toString());
                }
            }
        }, "openSDK_getPlayTokenKey");
        getPtkThread.start();
    }

    public static BaseResponse request(BaseRequest request, int connTimeout) throws Exception {
        // The six instanceof checks come before the host check, so these request types can still
        // succeed without a host when their device-side path is supported.
        if (request instanceof QueryLocalRecordNum) {
            return queryLocalRecordNum((QueryLocalRecordNum) request, connTimeout);
        } else if (request instanceof QueryLocalRecords) {
            return queryLocalRecords((QueryLocalRecords) request, connTimeout);
        } else if (request instanceof ControlPTZ) {
            return controlPtz((ControlPTZ) request, connTimeout);
        } else if (request instanceof ModifyDeviceAlarmStatus) {
            return modifyDeviceAlarmStatus((ModifyDeviceAlarmStatus) request, connTimeout);
        } else if (request instanceof ModifyDevicePwd) {
            return modifyDevicePwd((ModifyDevicePwd) request, connTimeout);
        } else if(request instanceof UpgradeDevice) {
            return upgradeDevice((UpgradeDevice) request, connTimeout);
        } else if (SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.InitOpenApi()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.InitOpenApi() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.InitOpenApi() first");
        } else {
            return SingletonHolder.instance.request(request, connTimeout);
        }
    }

    public static BaseResponse request(BaseRequest request, int connTimeout, KeepAliveOption keepAliveOption) throws Exception {
        // The six special types and the host check are routed as in the two-argument request, and
        // those paths ignore keepAliveOption; only the remaining requests reach the keep-alive
        // branches below.
        if (request instanceof QueryLocalRecordNum) {
            return queryLocalRecordNum((QueryLocalRecordNum) request, connTimeout);
        } else if (request instanceof QueryLocalRecords) {
            return queryLocalRecords((QueryLocalRecords) request, connTimeout);
        } else if (request instanceof ControlPTZ) {
            return controlPtz((ControlPTZ) request, connTimeout);
        } else if (request instanceof ModifyDeviceAlarmStatus) {
            return modifyDeviceAlarmStatus((ModifyDeviceAlarmStatus) request, connTimeout);
        } else if (request instanceof ModifyDevicePwd) {
            return modifyDevicePwd((ModifyDevicePwd) request, connTimeout);
        } else if(request instanceof UpgradeDevice) {
            return upgradeDevice((UpgradeDevice) request, connTimeout);
        } else if (SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.InitOpenApi()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.InitOpenApi() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.InitOpenApi() first");
        } else if (keepAliveOption == null && request.getKeepAlive() <= 0) {
            // No option and a request keep-alive of 0 or less: a plain request on the shared
            // client.
            return SingletonHolder.instance.request(request, connTimeout);
        } else if (keepAliveOption != null) {
            // A supplied option gets a fresh ApiClient aimed at its ip:port, with its host value
            // set separately. Its keep-alive value overwrites the one on the request, so the
            // caller's request object is changed.
            ApiClient client = new ApiClient();
            client.setHostAddress(keepAliveOption.getIp() + ":" + keepAliveOption.getPort());
            client.setHost(keepAliveOption.getHost());
            client.setPort(keepAliveOption.getPort());
            request.setKeepAlive(keepAliveOption.getKeepAlive());
            return client.requestKeepAlive(request, connTimeout);
        } else {
            // Reached when the option is null but the request itself asks for keep-alive, so the
            // shared client makes the keep-alive request.
            return SingletonHolder.instance.requestKeepAlive(request, connTimeout);
        }
    }

    /**
     * Builds a device-side QueryLocalRecord from the request's token, deviceId and channelId. When
     * it reports support, the count comes from the device; otherwise it comes from the server,
     * which needs a host.
     */
    private static BaseResponse queryLocalRecordNum(QueryLocalRecordNum queryLocalRecordNum, int connTimeout) throws Exception {
        String token = queryLocalRecordNum.data.token;
        String deviceId = queryLocalRecordNum.data.deviceId;
        String channelId = queryLocalRecordNum.data.channelId;
        QueryLocalRecord queryLocalRecord = new QueryLocalRecord(token, deviceId, channelId);
        if (queryLocalRecord.isSupported()) {
            return queryLocalRecord.queryLocalRecordNum(queryLocalRecordNum, connTimeout);
        } else if (SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.InitOpenApi()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.InitOpenApi() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.InitOpenApi() first");
        } else {
            return SingletonHolder.instance.request(queryLocalRecordNum, connTimeout);
        }
    }

    /**
     * Same support-then-server fallback as queryLocalRecordNum, here for the list of records.
     */
    private static BaseResponse queryLocalRecords(QueryLocalRecords queryLocalRecords, int connTimeout) throws Exception {
        String token = queryLocalRecords.data.token;
        String deviceId = queryLocalRecords.data.deviceId;
        String channelId = queryLocalRecords.data.channelId;
        QueryLocalRecord queryLocalRecord = new QueryLocalRecord(token, deviceId, channelId);
        if (queryLocalRecord.isSupported()) {
            return queryLocalRecord.queryLocalRecords(queryLocalRecords, connTimeout);
        } else if (SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.InitOpenApi()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.InitOpenApi() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.InitOpenApi() first");
        } else {
            return SingletonHolder.instance.request(queryLocalRecords, connTimeout);
        }
    }

    /**
     * Turns the request's h and v values into a PTZInfo command. The pair of signs picks one of
     * eight direction codes and the magnitudes become params. The device path is used if
     * supported, otherwise the server.
     */
    private static BaseResponse controlPtz(ControlPTZ controlPTZ, int connTimeout) throws Exception {
        PTZInfo ptzInfo = new PTZInfo();
        String token = controlPTZ.data.token;
        String deviceId = controlPTZ.data.deviceId;
        String channelId = controlPTZ.data.channelId;
        int h = (int) controlPTZ.data.h;
        int v = (int) controlPTZ.data.v;
        // A duration of null, empty text or "last" means no time limit and becomes
        // Integer.MAX_VALUE. Any other text goes through Integer.valueOf, so "500" gives 500, and
        // non-numeric text throws NumberFormatException out of request.
        if (!"last".equals(controlPTZ.data.duration) && !"".equals(controlPTZ.data.duration) && null != controlPTZ.data.duration) {
            ptzInfo.duration = Integer.valueOf(controlPTZ.data.duration);
        } else {
            ptzInfo.duration = Integer.MAX_VALUE;
        }
        // Single-axis moves put the absolute value in param2; diagonal moves put the vertical
        // value in param1 and the horizontal in param2. For example, h=2, v=-5 gives cmd 35,
        // param1 5, param2 2. With h and v both 0, no branch runs and PTZInfo keeps its initial
        // cmd and params.
        if (h < 0 && v == 0) {
            ptzInfo.cmd = 2;   //水平向左
            ptzInfo.param2 = -h;
        } else if (h > 0 && v == 0) {
            ptzInfo.cmd = 3;  //水平向右
            ptzInfo.param2 = h;
        } else if (h == 0 && v < 0) {
            ptzInfo.cmd = 1;  //垂直向下
            ptzInfo.param2 = -v;
        } else if (h == 0 && v > 0) {
            ptzInfo.cmd = 0; //垂直向上
            ptzInfo.param2 = v;
        } else if (h > 0 && v > 0) {
            ptzInfo.cmd = 33;  //右上
            ptzInfo.param1 = v;
            ptzInfo.param2 = h;
        } else if (h > 0 && v < 0) {
            ptzInfo.cmd = 35;  //右下
            ptzInfo.param1 = -v;
            ptzInfo.param2 = h;
        } else if (h < 0 && v > 0) {
            ptzInfo.cmd = 32;  //左上
            ptzInfo.param1 = v;
            ptzInfo.param2 = -h;
        } else if (h < 0 && v < 0) {
            ptzInfo.cmd = 34; //左下
            ptzInfo.param1 = -v;
            ptzInfo.param2 = -h;
        }

        // The device path gets the built PTZInfo but not connTimeout; only the server fallback
        // uses the timeout.
        PTZController ptzController = new PTZController(token, deviceId, channelId);
        if (ptzController.isSupported()) {
            return ptzController.controlPTZ(controlPTZ, ptzInfo);
        } else if (SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.setHost()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.setHost() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.setHost() first");
        } else {
            return SingletonHolder.instance.request(controlPTZ, connTimeout);
        }
    }

    /**
     * When supported, the device path runs first. A non-"0" API code from it is returned as is,
     * while a "0" falls through, so the server request also runs and its response is the one
     * returned.
     */
    private static BaseResponse modifyDeviceAlarmStatus(ModifyDeviceAlarmStatus modifyDeviceAlarmStatus, int connTimeout) throws Exception {
        String token = modifyDeviceAlarmStatus.data.token;
        String deviceId = modifyDeviceAlarmStatus.data.deviceId;
        String channelId = modifyDeviceAlarmStatus.data.channelId;
        boolean enable = modifyDeviceAlarmStatus.data.enable;
        ModifyDeviceAlarm modifyDeviceAlarm = new ModifyDeviceAlarm(token, deviceId, channelId);
        if (modifyDeviceAlarm.isSupported()) {
            ModifyDeviceAlarmStatus.Response modifyResponse = (ModifyDeviceAlarmStatus.Response) modifyDeviceAlarm.modifyDeviceAlarmStatus(modifyDeviceAlarmStatus, enable, connTimeout);
            if (!"0".equals(modifyResponse.getApiRetCode())) {
                return modifyResponse;
            }
        }
        if(SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.setHost()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.setHost() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.setHost() first");
        } else {
            return SingletonHolder.instance.request(modifyDeviceAlarmStatus, connTimeout);
        }
    }

    /**
     * Same pattern as modifyDeviceAlarmStatus; the device path is tried when either local or
     * remote support is reported.
     */
    private static BaseResponse modifyDevicePwd(ModifyDevicePwd modifyDevicePwd, int connTimeout) throws Exception {
        String token = modifyDevicePwd.data.token;
        String deviceId = modifyDevicePwd.data.deviceId;
        ModifyDevicePassword mdPassword = new ModifyDevicePassword(token, deviceId);
        if (mdPassword.isLocalSupported() || mdPassword.isRemoteSupported()) {
            ModifyDevicePwd.Response modifyResponse = (ModifyDevicePwd.Response) mdPassword.modifyDevicePassword(modifyDevicePwd, connTimeout);
            if (!"0".equals(modifyResponse.getApiRetCode())) {
                return modifyResponse;
            }
        }
        if(SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.setHost()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.setHost() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.setHost() first");
        } else {
            return SingletonHolder.instance.request(modifyDevicePwd, connTimeout);
        }
    }

    /**
     * ipc 升级指令
     * 如果返回值是空串说明升级未成功
     */
    private static BaseResponse upgradeDevice(UpgradeDevice upgradeDevice, int connTimeout) throws Exception {
        String token = upgradeDevice.data.token;
        String deviceId = upgradeDevice.data.deviceId;
        DeviceUpgrade deviceUpgrade = new DeviceUpgrade(token, deviceId, "");
        // Three outcomes: a device for which isEasy4ipDevice holds is upgraded directly; one for
        // which isP2PDevice holds gets a fixed failure and no request is made; any other goes to
        // the server.
        if(deviceUpgrade.isEasy4ipDevice()) {
            String data = deviceUpgrade.upgradeDevice(token, deviceId, "", connTimeout);
            UpgradeDevice.Response upgradeResponse = (UpgradeDevice.Response) new UpgradeDevice().createResponse();
            // The HTTP code is 200 in both cases, so callers tell failure from success by the
            // result code in the body: "1" when the upgrade call returned an empty string, "0"
            // otherwise.
            if (data.equals("")) {
                upgradeResponse.setBody("{\"result\":{\"msg\":\"failure\",\"code\":\"1\"}}");
                upgradeResponse.setCode(200);
                upgradeResponse.setDesc("upgradeDevice failed");
                upgradeResponse.parse(0);
                return upgradeResponse;
            } else {
                upgradeResponse.setBody("{\"result\":{\"msg\":\"success\",\"code\":\"0\"}}");
                upgradeResponse.setCode(200);
                upgradeResponse.setDesc("success");
                upgradeResponse.parse(0);
                return upgradeResponse;
            }
        } else if(deviceUpgrade.isP2PDevice()){
            // Fixed failure response with result code "1"; neither the device nor the server is
            // contacted.
            UpgradeDevice.Response upgradeResponse = (UpgradeDevice.Response) new UpgradeDevice().createResponse();
            upgradeResponse.setBody("{\"result\":{\"msg\":\"This device not support cloud upgrade!\",\"code\":\"1\"}}");
            upgradeResponse.setCode(200);
            upgradeResponse.setDesc("upgradeDevice failed");
            upgradeResponse.parse(0);
            return upgradeResponse;
        }
        if(SingletonHolder.instance.getHost() == null) {
            Log.e("LCOpenSDKInfo", "please call LCOpenSDK_Api.setHost()!!!!first");
            Log.e("LCOpenSDKInfo", "Suggestion!!!, please call LCOpenSDK_Api.setHost() when app starts");
            throw new AssertionError("please call LCOpenSDK_Api.setHost() first");
        } else {
            return SingletonHolder.instance.request(upgradeDevice, connTimeout);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the client, only on first use.
     * The field initializer runs before the static block, so the ApiClient is constructed before
     * NativeLibLoader.load() runs.
     */
    private static class SingletonHolder {

        private static ApiClient instance = new ApiClient();

        static {
            NativeLibLoader.load();
        }
    }

}
