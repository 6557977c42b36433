/*
 * Keeps one process-wide user-environment record: app name, app version, app id, mobile version
 * and report time. toString renders it as a JSON object string whose event is always
 * "userEnvironment". getInstance lazily creates the single object, and the setters return it so
 * calls chain, e.g. getInstance().setAppName(n).setTime(t).toString().
 */
package com.lorreno.opensdk.data;

/**
 * <p>
 *用户环境数据
 *</p>
 */
public class UserEnvironmentData {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile UserEnvironmentData userEnvironmentData;

    /**事件类型 userEnvironment*/
    private String event ="userEnvironment";
    /**应用名称*/
    private String appName;
    /**应用版本*/
    private String appVersion;
    /**应用唯一标识*/
    private String appSoloId;
    /**移动设备版本*/
    private String mobileVersion;
    /**上报时间*/
    private String time;

    /**
     * A private constructor forces all access through getInstance.
     */
    private UserEnvironmentData(){}

    /**
     * 获取UserEnvironmentData实例
     */
    public static UserEnvironmentData getInstance(){
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that was waiting for the lock from building another object.
        if (userEnvironmentData == null){
            synchronized (UserEnvironmentData.class){
                if (userEnvironmentData == null){
                    userEnvironmentData = new UserEnvironmentData();
                }
            }
        }
        return userEnvironmentData;
    }

    public String getAppName() {
        return appName;
    }

    public UserEnvironmentData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public UserEnvironmentData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppSoloId() {
        return appSoloId;
    }

    public UserEnvironmentData setAppSoloId(String appSoloId) {
        this.appSoloId = appSoloId;
        return this;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public UserEnvironmentData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * time is kept as whatever string the caller passes; no format is checked or applied.
     */
    public UserEnvironmentData setTime(String time) {
        this.time = time;
        return this;
    }

    @Override
    public String toString() {
        // Every value is quoted and inserted verbatim, so an unset field renders as the quoted
        // text "null", e.g. "appVersion":"null".
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"appName\":\"" + appName + '\"' +
                ", \"appVersion\":\"" + appVersion + '\"' +
                ", \"appSoloId\":\"" + appSoloId + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"time\":\"" + time + '\"' +
                '}';
    }
}
