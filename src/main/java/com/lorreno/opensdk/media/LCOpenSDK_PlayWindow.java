/*
 * Drives one StreamPlayer and collects play statistics for it. play stores the parameter, resets
 * the state and starts the player. The adapter calls back into handlePlayBegan, handlePlayerResult
 * and handlePlayError, which record an entry through ReportDataList. rePlayByMts asks the cloud
 * for a media-server URL on its own thread and then calls play again with the same parameter
 * object.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.StreamPlayer;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.data.ClientEnvInfo;
import com.lorreno.opensdk.data.CloudRecordData;
import com.lorreno.opensdk.data.DeviceRecordData;
import com.lorreno.opensdk.data.RealPlayData;

/**
 * 播放窗口：按 VideoPlayParameter 播放，播放器事件经 PlayerListenerAdapter 送给应用的 IPlayerListener
 */
public class LCOpenSDK_PlayWindow {
    private static final String TAG = "LCOpenSDK_PlayWindow";
    /**
     * Timeout in milliseconds for the transferStream request: 10 * 1000 = 10 s.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Declared before player because the StreamPlayer initializer needs this adapter and field
     * initializers run in declaration order.
     */
    private final PlayerListenerAdapter playerListenerAdapter = new PlayerListenerAdapter(this);
    private final StreamPlayer player = new StreamPlayer(playerListenerAdapter);
    /**
     * Starts as an empty parameter, so getCustomContext and the is* getters work before the first
     * play.
     */
    private VideoPlayParameter parameter = new VideoPlayParameter();
    /**
     * volatile because setPlaying can be called from a thread other than the one calling
     * isPlaying.
     */
    private volatile boolean playing;
    /** the last player result code, recorded with the play statistics */
    private String resultCode = "0";
    /**
     * Wall-clock start of the current play in ms; record reports endTime - beginTime as the
     * consume value.
     */
    private long beginTime;

    /**
     * Both values go into the one shared adapter, so a new call replaces the listener and the
     * index for all later events.
     */
    public void setPlayerListener(IPlayerListener listener, int index) {
        playerListenerAdapter.setEventListener(listener);
        playerListenerAdapter.setIndex(index);
    }

    /**
     * The parameter must be stored before player.play, because getCustomContext reads it. The
     * resets make each play report its own code and duration.
     */
    public void play(VideoPlayParameter parameter) {
        this.parameter = parameter;
        playing = false;
        resultCode = "0";
        beginTime = System.currentTimeMillis();
        player.play(getCustomContext(), parameter.getUrl(), parameter.getPlayMode());
    }

    /**
     * Sets playing to false after stopping, whatever the player reports.
     */
    public void stop() {
        player.stop();
        playing = false;
    }

    /**
     * A null custom context becomes "", so the player always gets a string.
     */
    public String getCustomContext() {
        return null == parameter.getCustomContext() ? "" : parameter.getCustomContext();
    }

    public boolean isAH() {
        return parameter.isAh();
    }

    public boolean isTcm() {
        return parameter.isTcm();
    }

    public boolean isP2pTag() {
        return parameter.isP2pTag();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Records with the last code from handlePlayerResult, or "0" when none came since play reset
     * it.
     */
    public void handlePlayBegan() {
        record(resultCode);
    }

    /**
     * Only remembers the code for the next record; resultSource is not kept.
     */
    public void handlePlayerResult(String code, int resultSource) {
        resultCode = code;
    }

    /**
     * Records the error code right away. Only when stopPlay is true does it stop the player and
     * clear playing.
     */
    public void handlePlayError(String code, int resultSource, boolean stopPlay) {
        Logger.w(TAG, "play error " + code + " from " + resultSource);
        record(code);
        if (stopPlay) {
            stop();
        }
    }

    /**
     * Asks the cloud for a media-server URL for the device and plays it, with the P2P tag cleared
     * when clearP2pTag is true.
     */
    public void rePlayByMts(final boolean clearP2pTag) {
        // The request runs on its own named thread so the caller is not blocked; play is then
        // called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TransferStream transferStream = new TransferStream();
                transferStream.requestData.token = parameter.getToken();
                transferStream.requestData.deviceId = parameter.getDeviceId();
                // A null appendUrl is sent as "".
                transferStream.requestData.appendUrl = null == parameter.getAppendUrl() ? "" : parameter.getAppendUrl();
                transferStream.requestData.ahEncrypt = parameter.isAh();
                transferStream.requestData.imageSize = parameter.getImageSize();
                try {
                    TransferStream.Response response = (TransferStream.Response) LCOpenSDK_Api.request(transferStream, TIMEOUT);
                    // Success needs both HTTP 200 and business code "0"; anything else is only
                    // logged, and nothing is played.
                    if (response.getCode() == 200 && "0".equals(response.getApiRetCode())) {
                        if (clearP2pTag) {
                            // This changes the shared parameter, so the P2P tag stays cleared for
                            // later plays that use the same object.
                            parameter.setP2pTag(false);
                        }
                        // setUrl returns the parameter itself, and play takes it, resetting
                        // playing, resultCode and beginTime.
                        play(parameter.setUrl(response.data.url));
                    } else {
                        Logger.w(TAG, "transferStream Business Code : " + response.getApiRetCode() + ", HTTP Code : " + response.getCode());
                    }
                } catch (Exception | AssertionError e) {
                    // AssertionError: the OpenAPI host is not set
                    Logger.e(TAG, "transferStream failed : " + e);
                }
            }
        }, "openSDK_rePlayByMts").start();
    }

    /** Records this play's statistics: cloud playback, device playback or live. */
    private void record(String code) {
        long endTime = System.currentTimeMillis();
        String did = parameter.getDeviceId();
        String network = ClientEnvInfo.getInstance().getClientNetwork();
        String mobileVersion = ClientEnvInfo.getInstance().getMobileVersion();
        int mode = parameter.getPlayMode();
        Object data;
        // Picks the statistics type by play mode: cloud playback gives CloudRecordData, the two
        // RTSP playback modes give DeviceRecordData with the stream type, and any other mode gives
        // RealPlayData. With beginTime 1000 and endTime 3500, consume is "2500".
        if (mode == VideoPlayParameter.CLOUD_PLAYBACK) {
            CloudRecordData cloud = new CloudRecordData();
            cloud.setDid(did);
            cloud.setCid(String.valueOf(parameter.getChannelId()));
            cloud.setCode(code);
            cloud.setBeginTime(String.valueOf(beginTime));
            cloud.setEndTime(String.valueOf(endTime));
            cloud.setConsume(String.valueOf(endTime - beginTime));
            cloud.setClientNetworkType(network);
            cloud.setMobileVersion(mobileVersion);
            data = cloud;
        } else if (mode == VideoPlayParameter.RTSP_PLAYBACK_FILENAME || mode == VideoPlayParameter.RTSP_PLAYBACK_UTCTIME) {
            DeviceRecordData record = new DeviceRecordData();
            record.setDid(did);
            record.setCid(String.valueOf(parameter.getChannelId()));
            record.setStreamType(String.valueOf(parameter.getStreamType()));
            record.setCode(code);
            record.setBeginTime(String.valueOf(beginTime));
            record.setEndTime(String.valueOf(endTime));
            record.setConsume(String.valueOf(endTime - beginTime));
            record.setClientNetworkType(network);
            record.setMobileVersion(mobileVersion);
            data = record;
        } else {
            RealPlayData real = new RealPlayData();
            real.setDid(did);
            // This branch passes the channel id as it is, while the other two branches convert it
            // with String.valueOf.
            real.setCid(parameter.getChannelId());
            real.setStreamType(String.valueOf(parameter.getStreamType()));
            real.setCode(code);
            real.setBeginTime(String.valueOf(beginTime));
            real.setEndTime(String.valueOf(endTime));
            real.setConsume(String.valueOf(endTime - beginTime));
            real.setClientNetworkType(network);
            real.setMobileVersion(mobileVersion);
            data = real;
        }
        // Saving and uploading happen later on ReportDataList's background thread, so this call
        // returns at once.
        RunnableRest.ReportDataList.getInstance().saveData(data);
    }
}
