/*
 * Process-wide record of one Wi-Fi configuration run. LCOpenSDK_ConfigWifi resets and fills it
 * when a run starts, adds the end time and duration when the run stops, and passes it on for
 * reporting. The setters return this so these steps chain. toString writes every field as a quoted
 * JSON string under the event deviceDistributeNetwork.
 */
package com.lorreno.opensdk.data;

public class ConfigData {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object; the
     * second check inside the lock ensures at most one instance is created.
     */
    private static volatile ConfigData configData = null;

    private String event = "deviceDistributeNetwork";  //埋点事件名称
    private String did;   //设备ID
    private String configMode; //配置模式
    private String code;    //错误码
    /**
     * Only the initial value is "0". resetConfigData turns it into an empty string, which cannot
     * be parsed as a number until setBeginTime runs again.
     */
    private String beginTime ="0";
    private String endTime;
    private String consume; //消费时长
    private String mobileVersion; //手机版本信息
    private String clientNetwork;   //手机网络

    private ConfigData() {

    }

    public static ConfigData getInstance() {
        if( configData == null ){     //第一次检查
            synchronized ( ConfigData.class ){
                if( configData == null ){   //再次检查
                    configData = new ConfigData() ;
                }
            }
        }
        return configData;
    }


    public String getDid() {
        return did;
    }

    public ConfigData setDid(String did) {
        this.did = did;
        return this;
    }

    public String getConfigMode() {
        return configMode;
    }

    public ConfigData setConfigMode(String configMode) {
        this.configMode = configMode;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ConfigData setCode(String code) {
        this.code = code;
        return this;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public ConfigData setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public ConfigData setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getConsume() {
        return consume;
    }

    public ConfigData setConsume(String consume) {
        this.consume = consume;
        return this;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public ConfigData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
        return this;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    public ConfigData setClientNetwork(String clientNetwork) {
        this.clientNetwork = clientNetwork;
        return this;
    }

    /**
     * Sets every field except event to the empty string, not null, so toString afterwards prints
     * "" for each one. It returns this so the start code can chain the new values.
     */
    public ConfigData resetConfigData() {
        this.setBeginTime("");
        this.setEndTime("");
        this.setConsume("");
        this.setConfigMode("");
        this.setCode("");
        this.setDid("");
        this.setMobileVersion("");
        this.setClientNetwork("");
        return this;
    }

    @Override
    public String toString() {
        return "{" +
                "\"event\":\"" + event + '\"' +
                ", \"did\":\"" + did + '\"' +
                ", \"configMode\":\"" + configMode + '\"' +
                ", \"code\":\"" + code + '\"' +
                ", \"beginTime\":\"" + beginTime + '\"' +
                ", \"endTime\":\"" + endTime + '\"' +
                ", \"consume\":\"" + consume + '\"' +
                ", \"mobileVersion\":\"" + mobileVersion + '\"' +
                ", \"clientNetwork\":\"" + clientNetwork + '\"' +
                '}';
    }
}
