/*
 * Callbacks through which the app receives play events. Each method takes the window index first,
 * so one listener can serve several windows; LCOpenSDK_PlayWindow.setPlayerListener stores the
 * listener and the index together in its PlayerListenerAdapter.
 */
package com.lorreno.opensdk.media;

/**
 * App-side play events, each tagged with the window index set on LCOpenSDK_PlayWindow.
 */
public interface IPlayerListener {
    void onPlayerResult(int index, String code, int resultSource);

    void onResolutionChanged(int index, int width, int height);

    void onFrameLost(int index);

    void onPlayBegan(int index);

    void onRecordStop(int index, int code);

    void onReceiveData(int index, int len);

    /**
     * len gives how many bytes of data to read.
     */
    void onStreamCallback(int index, byte[] data, int len);

    void onPlayFinished(int index);

    void onFileTime(int index, long currentTime, long startTime);

    void onPlayerTime(int index, long currentTime);

    void onNetworkDisconnected(int index);

    void onBadFile(int index);

    void onIVSInfo(int index, String ivsinfo, long jsonLen, long time, long utstamp);

    void onProgressStatus(int index, String status);
}
