package com.lorreno.common.talk;

/**
 * 设置音频对讲相关的监听器
 */
public interface TalkListener {
    /**
     * 对讲结果回调接口
     * @param result 对讲结果
     * @param errorCode 调用结果码
     */
    public void onTalkResult(String result, int errorCode);

    /**
     * 对讲初始化声音资源回调接口
     */
    public void onTalkPlayReady();

    /**
     *  接收对讲数据回调
     * @param pcmData
     * @param dataLength
     *
     */
    public void onAudioReceive(byte[] pcmData, int dataLength, int frameType, int sampleRate, int sampleDepth);

    /**
     *  发送对讲数据回调
     * @param pcmData
     * @param dataLength
     */
    public void onAudioRecord(byte[] pcmData, int dataLength, int frameType,int sampleRate, int sampleDepth);

    /**
     * 记录接收数据的大小
     * @param total
     */
    public void onDataLength(int total);

    /**
     * 记录状态相关信息的log
     * @param logInfo
     */
    public void onTalkLogMessage(String logInfo);

    /**
     * 日志回调接口
     *
     * @param log
     */
    public void onTalkStreamLogInfo(String log);

    /**
     *IVS信息回调
     */
    public void onIVSInfo(String data, long transNumber, long width, long height);

    /**
     *开始接收对讲流回调
     */
    public void onTalkBegan();
}
