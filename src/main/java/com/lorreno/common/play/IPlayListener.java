/*
 * Callback interface for one player's events: results, resolution changes, lost frames, received
 * data and raw stream bytes, file and play times, disconnects, bad files, IVS info, progress,
 * connection addresses and stream logs. Every method first gets the customContext passed when play
 * started, so one listener can serve several plays that each use their own context.
 */
package com.lorreno.common.play;

/**
 * 播放器回调，每个回调带上播放时传入的 customContext
 */
public interface IPlayListener {
    void onPlayerResult(String customContext, String code, int resultSource);

    void onResolutionChanged(String customContext, int width, int height);

    void onFrameLost(String customContext);

    void onPlayBegan(String customContext);

    void onRecordStop(String customContext, int code);

    void onReceiveData(String customContext, int len);

    void onStreamCallback(String customContext, byte[] data, int len);

    void onPlayFinished(String customContext);

    void onFileTime(String customContext, long currentTime, long startTime);

    void onPlayerTime(String customContext, long currentTime);

    void onNetworkDisconnected(String customContext);

    void onBadFile(String customContext);

    void onIVSInfo(String customContext, String ivsinfo, long jsonLen, long time, long utstamp);

    void onProgressStatus(String customContext, String status);

    void onConnectInfoConfig(String customContext, String serverIP, String clientIP, int nServerPort, int nClientPort);

    void onStreamLogInfo(String customContext, String loginfo);
}
