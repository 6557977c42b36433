/*
 * Mutable statistics record for one playback of a recording stored on a device, labelled with the
 * fixed event deviceRecordPlay. Callers fill it through plain setters that check nothing and read
 * it back as JSON from toString. No method derives one field from another, so consume, endTime and
 * code hold only what was set.
 */
package com.lorreno.opensdk.data;

public class DeviceRecordData {
    /**
     * Has no setter, so this name is the same in every instance's JSON.
     */
    private String event = "deviceRecordPlay";  //埋点事件名称
    private String did;   //设备ID
    private String cid;   //通道号
    private String recordId;
    private String recordType;  //录像类型
    private String streamType;  //码流类型
    private String encryptMode; //是否加密
    /**
     * Being primitive, it defaults to false and, unlike the String fields, can never be null.
     */
    private boolean isOptimize; //是否启用优化模式
    private boolean isPrivate;  //是否启用隐私模式
    private String code;    //错误码
    /**
     * Defaults to "0", while endTime and the other String fields default to null.
     */
    private String beginTime ="0";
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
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

    public boolean isOptimize() {
        return isOptimize;
    }

    /**
     * The boolean setters drop the "is" prefix; setOptimize and setPrivate write isOptimize and
     * isPrivate.
     */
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
        // String fields go between quotes, while isOptimize and isPrivate are written bare so they
        // parse as JSON booleans. An untouched instance therefore gives "isOptimize":false but
        // "did":"null".
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"recordId\":\"" + recordId + '\"' +
                ", \"recordType\":\"" + recordType + '\"' +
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
