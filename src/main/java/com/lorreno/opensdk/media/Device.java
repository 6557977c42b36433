/*
 * Holds one device's connection data in private fields with plain getters and setters and no
 * checks, so each field keeps Java's default (false, 0 or null) until something sets it.
 * LocalDevice gets an instance from LCOpenSDK_DeviceInfo_Util.getDeviceStatus and reads only the
 * login name, the password and the ability list from it.
 */
package com.lorreno.opensdk.media;

/**
 * 设备信息：云端设备记录或播放令牌解出的内容
 */
public class Device {
    private boolean encrypt;
    private int encryptMode;
    private int platForm;
    /**
     * A null login name makes LocalDevice skip the login and keep handle 0, so every reachable
     * check then returns false.
     */
    private String devLoginName;
    private String devLoginPassword;
    private int rtspPort;
    private int httpPort;
    private int port;
    /**
     * Comma-separated words that LocalDevice.hasAbility matches whole, with no trimming: in "PTZ,
     * P2P" the second word is " P2P", which does not match "P2P".
     */
    private String ability;
    private int streamPort;
    private String deviceCatalog;
    /**
     * Its type is the class nested in DeviceInfo.ResponseData, although ResponseData itself has no
     * field of that type.
     */
    private DeviceInfo.ResponseData.StreamInfo streamInfo;

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getDevLoginName() {
        return devLoginName;
    }

    public void setDevLoginName(String devLoginName) {
        this.devLoginName = devLoginName;
    }

    public String getDevLoginPassword() {
        return devLoginPassword;
    }

    public void setDevLoginPassword(String devLoginPassword) {
        this.devLoginPassword = devLoginPassword;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public String getDeviceCatalog() {
        return deviceCatalog;
    }

    public void setDeviceCatalog(String deviceCatalog) {
        this.deviceCatalog = deviceCatalog;
    }

    public DeviceInfo.ResponseData.StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(DeviceInfo.ResponseData.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }
}
