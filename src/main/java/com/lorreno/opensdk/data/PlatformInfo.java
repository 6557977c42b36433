/*
 * Keeps one process-wide set of identifiers: app key, app id, device id, user token, a fixed
 * platform string and an SDK version string. getInstance lazily creates the single object, and
 * every setter returns that same object, so calls chain, e.g.
 * getInstance().setAppKey(k).setToken(t).
 */
package com.lorreno.opensdk.data;

/**
 * <p>
 *平台信息
 *</p>
 */
public class PlatformInfo {

    /**
     * volatile makes the double-checked creation in getInstance work: a thread cannot see a
     * non-null reference before the constructor has finished.
     */
    private static volatile PlatformInfo instance;

    /**appKey*/
    private String appKey;
    /**应用id*/
    private String appId;
    /**终端类型 固定：Android*/
    private String platform ="Android";
    /**SDK版本 默认：3.11.8*/
    private String sdkVersion ="3.11.8";
    /**设备标识*/
    private String deviceId;
    /**用户token*/
    private String token;


    /**
     * A private constructor forces all access through getInstance.
     */
    private PlatformInfo(){}

    /**
     * 获取PlatformInfo实例
     */
    public static PlatformInfo getInstance(){
        if (instance == null){
            synchronized (PlatformInfo.class){
                // A second check inside the lock stops two threads that both passed the first
                // check from each building an object.
                if (instance == null){
                    instance = new PlatformInfo();
                }
            }
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public PlatformInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public PlatformInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PlatformInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PlatformInfo setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * platform has no setter, so it is always "Android".
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Replaces the built-in default version string.
     */
    public PlatformInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
