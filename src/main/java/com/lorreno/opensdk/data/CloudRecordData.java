/*
 * Mutable statistics record for one playback of a cloud recording, labelled with the fixed event
 * cloudRecordPlay. It is filled through setters that check nothing and is read back as a JSON
 * object from toString.
 */
package com.lorreno.opensdk.data;

public class CloudRecordData {
    /**
     * Has no setter, so every instance carries the same event name in its JSON.
     */
    private String event = "cloudRecordPlay";  //埋点事件名称
    private String did;   //设备ID
    private String cid;   //通道号
    private String recordId;
    private String encryptMode; //是否加密
    private String code;    //错误码
    /**
     * Starts as "0" rather than null, so it prints as "0" until a setter replaces it.
     */
    private String beginTime ="0";
    private String endTime;
    /**
     * No code here derives it from beginTime and endTime; it holds only what a caller sets.
     */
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

    public String getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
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
        // Every field, encryptMode and code included, is written as a quoted string, and values go
        // in as they are. A field that was never set prints as "null" inside quotes.
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"cid\":\"" + cid + '\"' +
                ", \"recordId\":\"" + recordId + '\"' +
                ", \"encryptMode\":\"" + encryptMode + '\"' +
                ", \"code\":\"" + code + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"consume\":\"" + consume + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"clientNetworkType\":\"" + clientNetworkType + '\"' +
                '}';
    }
}
