/*
 * Holds the details of one talk event and renders them as a JSON object string through toString,
 * with the event name fixed to "talk". Callers fill the record through plain void setters, one
 * field at a time, and then read the text from toString.
 */
package com.lorreno.opensdk.data;

/**
 * <p>
 * 对讲事件上报数据
 *</p>
 */
public class TalkData {
    /**事件类型 talk*/
    private String event ="talk";
    /**设备ID*/
    private String did;
    /**设备通道号*/
    private String cid;
    /**码流类型*/
    private String streamType;
    /**加密模式*/
    private String encryptMode;
    /**是否优化*/
    private boolean isOptimize;
    /**是否私有*/
    private boolean isPrivate;
    /**是否共享*/
    private boolean isShare;
    /**错误码*/
    private String code;
    /**启动时间*/
    private String beginTime="0";
    /**结束时间*/
    private String endTime;
    /**启动耗时*/
    private String consume;
    /**移动设备版本*/
    private String mobileVersion;
    /**客户端网络类型*/
    private String clientNetworkType;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * Boolean getters and setters drop the "is" prefix, but toString keeps it in the keys, e.g.
     * "isOptimize".
     */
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

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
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
        // Builds the JSON by string concatenation and inserts each value verbatim, without
        // escaping. String fields are wrapped in quotes, so a null did renders as "did":"null",
        // the text null in quotes. The three booleans are left unquoted, e.g. "isShare":false. Key
        // order follows the field order, with event first.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":" + "\"" + cid + '\"' +
                ", \"streamType\":\"" + streamType + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +
                ", \"isOptimize\":" + isOptimize +
                ", \"isPrivate\":" + isPrivate +
                ", \"isShare\":" + isShare +
                ", \"code\":" + "\"" + code + '\"' +
                ", \"beginTime\":" + "\"" + beginTime + '\"' +
                ", \"endTime\":" + "\"" + endTime + '\"' +
                ", \"consume\":" + "\"" + consume + '\"' +
                ", \"mobileVersion\":" + "\"" + mobileVersion + '\"' +
                ", \"clientNetworkType\":" + "\"" + clientNetworkType + '\"' +
                '}';
    }
}
