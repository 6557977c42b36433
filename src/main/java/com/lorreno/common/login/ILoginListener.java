/*
 * Callback interface through which the login layer reports login results, NetSDK disconnects and
 * P2P log lines with their error codes.
 */
package com.lorreno.common.login;

/**
 * 登录层回调
 */
public interface ILoginListener {
    void onLoginResult(int error, String loginID, int channelNum);

    void onNetSDKDisconnect(String loginID);

    void onP2PLogInfo(String logInfo, int errorCode);

    void onP2PICELogInfo(String logInfo, int errorCode);
}
