/*
 * Mutable statistics record for one live play session under the fixed event realPlay. It is filled
 * through setters that check nothing and written out as JSON by toString.
 */
package com.lorreno.opensdk.data;

public class RealPlayData {
    private String event = "realPlay";  //埋点事件名称
    private String did;   //设备ID
    /**
     * The channel number is held as an int, so it defaults to 0 rather than null.
     */
    private int   cid;   //通道号
    private String streamType;  //码流类型
    /**
     * Defaults to 0. It is an int here, while the recording records hold it as a String.
     */
    private int encryptMode = 0; //是否加密
    private boolean isOptimize; //是否启用优化模式
    private boolean isPrivate;  //是否启用隐私模式
    private String code;    //错误码
    /**
     * Defaults to "0" until setBeginTime replaces it; endTime starts as null.
     */
    private String beginTime = "0";
    private String endTime;
    private String consume; //消费时长
    private String mobileVersion; //手机版本信息
    private String clientNetworkType;   //手机网络

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public boolean isOptimize() {
        return isOptimize;
    }

    public void setOptimize(boolean optimize) {
        isOptimize = optimize;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    @Override
    public String toString() {
        // The int fields cid and encryptMode are still written between quotes, so cid 2 gives
        // "cid":"2". isOptimize and isPrivate are bare JSON booleans, and unset Strings print as
        // "null".
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"streamType\":\"" + streamType + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +
                ", \"isOptimize\":" + isOptimize +
                ", \"isPrivate\":" + isPrivate +
                ", \"code\":\"" + code + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"consume\":\"" + consume + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"clientNetworkType\":\"" + clientNetworkType + '\"' +
                '}';
    }
}
