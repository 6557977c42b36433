/*
 * Collects the login details and audio settings for one intercom session and renders them as the
 * JSON text that AudioTalker.createTalker passes to native code. Each of the four constructors
 * picks a login style by setting talkerType and filling exactly one of the three nested parameter
 * holders. toJson then switches on talkerType to choose a field layout and reads only that holder.
 * Encode type, pack type, sample rate and sample depth have defaults and setters shared by all
 * styles. The stream save directory comes from a process-wide static that is read at each toJson
 * call.
 */
package com.lorreno.common.talk;

import org.json.JSONObject;

/**
 * 配置音频对讲
 */
public class TalkConfig {
    /**
     * 低水平编码格式
     */
    public static final int ENCODE_TYPE_LOW = 7;
    /**
     * 中水平编码格式
     */
    public static final int ENCODE_TYPE_MID = 14;
    /**
     * 默认编码格式
     */
    public static final int ENCODE_TYPE_DEFAULT = 22;
    /**
     * 采样率
     */
    public static final int SAMPLE_RATE_8000 = 8000;
    /**
     * 采样精度
     */
    public static final int SAMPLE_DEPTH_8 = 8;
    /**
     * 采样精度
     */
    public static final int SAMPLE_DEPTH_16 = 16;
    /**
     * 对讲类型: 默认
     */
    public static final int PACK_TYPE_NONE = 0;
    /**
     * 对讲类型
     */
    public static final int PACK_TYPE_STREAM = 1;

    /**
     * Selects the login style and the JSON layout: 0 for direct device login, 1 for an existing
     * login handle, 2 for a shared link; only the constructors set it.
     */
    private int talkerType = 0;                  // 登录类型
    private int    encodeType = ENCODE_TYPE_DEFAULT;
    private int sampleRate = SAMPLE_RATE_8000;    // 采样率
    private int sampleDepth = SAMPLE_DEPTH_16;   // 采样精度
    private int packType = PACK_TYPE_NONE;       // 码流 打包对讲 类型
    /**
     * Only the holder that matches talkerType is non-null; the other two stay null, and toJson
     * never reads them.
     */
    private DeviceParams deviceParams = null;    // 设备登录参数
    private LoginChannelParams loginParams = null;     // 登录句柄参数
    private SharedLinkParams sharedLinkParams = null;  //共享链接方式登录设备
    /**
     * Has no setter; toJson overwrites it from defaultSaveDirectory on every call.
     */
    private String streamSaveDirectory = "";

    /**
     * Static, so one directory applies to every TalkConfig in the process, and a change also
     * reaches configs already built at their next toJson call.
     */
    private static String defaultSaveDirectory = "";

    public static String getDefaultSaveDirectory(){
        return  defaultSaveDirectory;
    }

    /**
     * 设置默认码流保存路径
     */
    public static void setDefaultSaveDirectory(String directory){
        // A null directory reaches toJson as null, because escape passes null through, and is
        // written as the text null inside quotes.
        defaultSaveDirectory = directory;
    }


    /** 构造方法1 登录设备生成登陆参数
     * @param url         IP
     * @param isEncrypt   是否加密
     * @param psk         加密数据
     * @param deviceSn    设备唯一标识
     * @param userName    设备用户名
     * @param password    设备密码
     */
    public TalkConfig(String url, int isEncrypt, String psk, String deviceSn, String userName, String password) {
        // Direct login: only deviceParams is set, and toJson emits the type-0 layout with
        // isEncrypt, psk, deviceSn, userName, psw and url.
        this.talkerType = 0;
        deviceParams = new DeviceParams(url, isEncrypt, psk, deviceSn, userName, password);
    }

    /** 构造方法2 已登录后通过设备返回信息生成登陆参数
     * @param loginHandle    登录句柄、
     * @param talkWithChannel    对讲方式，是否为通道
     * @param channel            默认对讲通道
     * @param autoDecideParam    是否根据设备返回参数开启对讲，
     */
    public TalkConfig(long loginHandle, boolean talkWithChannel, int channel, boolean autoDecideParam){
        // Reuses a login made elsewhere; toJson writes loginHandle as a quoted decimal string, so
        // 12345 becomes "12345", and the two flags as bare JSON true or false.
        this.talkerType = 1;
        loginParams = new LoginChannelParams(loginHandle,talkWithChannel,channel,autoDecideParam);
    }

    /**
     * 构造方法3：通过共享链接进行对讲需传入的登录参数
     * @param sharedLinkMode 共享链接模式
     * @param handleKey      临时密钥
     * @param talkType       对讲类型
     */
    public TalkConfig(int sharedLinkMode, String handleKey, String talkType){
        // This shared-link form takes only mode, key and talk type. The eight-argument
        // SharedLinkParams leaves url, psk, userName and password empty, encryptType 0 and tls
        // false, and requestId, deviceSn and wsseKey null, so toJson writes those three as the
        // text null.
        this.talkerType = 2;
        sharedLinkParams = new SharedLinkParams("", 0, "", "", "", sharedLinkMode, handleKey, talkType);
    }

    /**
     * 构造方法4：通过共享链接进行对讲需传入的登录参数
     * @param url            链接
     * @param encryptType    加密类型
     * @param psk            加密key
     * @param userName       鉴权用户名
     * @param password       鉴权密码
     * @param sharedLinkMode 共享链接模式
     * @param handleKey      临时密钥
     * @param tls            是否启动TLS加密
     * @param requestId      请求uuid
     * @param deviceSn       deviceSN
     * @param wsseKey        wsseKey
     * @param talkType       对讲类型
     */
    public TalkConfig(String url, int encryptType, String psk, String userName, String password, int sharedLinkMode, String handleKey,
                      boolean tls, String requestId, String deviceSn, String wsseKey, String talkType){
        // Full shared-link form: every SharedLinkParams field is supplied, so nothing falls back
        // to a Java default.
        this.talkerType = 2;
        sharedLinkParams = new SharedLinkParams(url, encryptType, psk, userName, password, sharedLinkMode, handleKey, tls, requestId, deviceSn, wsseKey, talkType);
    }

    public int getEncodeType() {
        return encodeType;
    }

    /**
     * Stored as given with no range check; the ENCODE_TYPE_* constants above are the values this
     * class defines.
     */
    public void setEncodeType(int encodeType){
        this.encodeType = encodeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate){
        this.sampleRate = sampleRate;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth){
        this.sampleDepth = sampleDepth;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType){
        this.packType = packType;
    }

    /**
     * The JSON is built with String.format rather than a JSONObject, so each string value goes
     * through escape to stop a quote or backslash from ending the string early. Numbers and
     * booleans are written unquoted.
     */
    public String toJson() {
        // 使用默认的码流保存路径
        streamSaveDirectory = TalkConfig.getDefaultSaveDirectory();
        // Would stay null only for a talkerType outside 0 to 2, which no constructor sets.
        String jsonString = null;
        if (talkerType == 0){
            // Type 0 layout: the password is written under the key psw.
            jsonString = String.format("{\"talkerType\":%d,\"isEncrypt\":%d,\"psk\":\"%s\",\"deviceSn\":\"%s\"," +
                    "\"userName\":\"%s\",\"psw\":\"%s\",\"url\":\"%s\",\"encodeType\":%d," +
                    "\"packType\":%d,\"sampleDepth\":%d,\"sampleRate\":%d,\"streamSaveDirectory\":\"%s\"}",
                    talkerType,deviceParams.isEncrypt,escape(deviceParams.psk),escape(deviceParams.deviceSn),escape(deviceParams.userName),escape(deviceParams.password),
                    escape(deviceParams.url),getEncodeType(),getPackType(),getSampleDepth(),getSampleRate(),escape(streamSaveDirectory));
        }else if (talkerType == 1){
            jsonString = String.format("{\"talkerType\":%d,\"loginHandle\":\"%s\",\"isTalkWithChannel\":" +
                    "%b,\"channel\":%d,\"isAutoDecideParam\":%b,\"encodeType\":%d,\"packType\":%d," +
                    "\"sampleDepth\":%d,\"sampleRate\":%d,\"streamSaveDirectory\":\"%s\"}",
                    talkerType,String.valueOf(loginParams.loginHandle),loginParams.talkWithChannel,loginParams.channel,loginParams.autoDecideParam,
                    getEncodeType(),getPackType(),getSampleDepth(),getSampleRate(),escape(streamSaveDirectory));
        }else if (talkerType == 2){
            // Type 2 layout, the only one with isTls, talkType, wsseKey and sharedLinkMode;
            // encryptType is written under the key isEncrypt.
            jsonString = String.format("{\"talkerType\":%d,\"isEncrypt\":%d,\"isTls\":%b,\"psk\":\"%s\"," +
                            "\"url\":\"%s\",\"encodeType\":%d,\"packType\":%d," +
                            "\"streamSaveDirectory\":\"%s\",\"sampleDepth\":%d," +
                            "\"sampleRate\":%d,\"userName\":\"%s\",\"psw\":\"%s\",\"talkType\":\"%s\",\"wsseKey\":\"%s\",\"sharedLinkMode\":%d," +
                            "\"handleKey\":\"%s\",\"requestId\":\"%s\",\"deviceSn\":\"%s\"}",
                    talkerType,sharedLinkParams.encryptType,sharedLinkParams.tls,escape(sharedLinkParams.psk),escape(sharedLinkParams.url),
                    getEncodeType(),getPackType(),escape(streamSaveDirectory),getSampleDepth(),getSampleRate(),escape(sharedLinkParams.userName),escape(sharedLinkParams.password),
                    escape(sharedLinkParams.talkType),escape(sharedLinkParams.wsseKey),sharedLinkParams.sharedLinkMode,escape(sharedLinkParams.handleKey),escape(sharedLinkParams.requestId),escape(sharedLinkParams.deviceSn));
        }
        return jsonString;
    }

    /**
     * The value as the inside of a JSON string, so quotes and backslashes in it stay text. null
     * stays null, which %s prints as null.
     */
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        // quote returns the value wrapped in double quotes with special characters escaped, and
        // dropping the first and last character leaves only the escaped body. For example, the
        // input a"b comes out as a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing TalkConfig; its package-private
     * constructor limits creation to this package, and toJson reads its private fields directly.
     */
    public class DeviceParams{
        private String url;//设备地址+端口
        private int isEncrypt;//是否为加密设备
        private String psk;  //加密密钥
        private String deviceSn;       //音频对讲数据中需要的设备SN
        private String userName;       //用户名
        private String password;       //密码


        DeviceParams(String url, int isEncrypt, String psk, String deviceSn, String userName, String password) {
            this.url = url;
            this.isEncrypt = isEncrypt;
            this.psk = psk;
            this.deviceSn = deviceSn;
            this.userName = userName;
            this.password = password;
        }
    }

    /**
     * Holder for the type-1 style; loginHandle is kept as a long and becomes text only in toJson.
     */
    public class LoginChannelParams{
        private long loginHandle;               //登陆句柄
        private boolean talkWithChannel;       //是否通过通道对讲

        private int channel;                  // 对讲的默认通道
        private boolean autoDecideParam;    //是否根据设备返回的属性值，调整音频采集参数

        LoginChannelParams(long loginHandle, boolean talkWithChannel, int channel,  boolean autoDecideParam){
            this.loginHandle = loginHandle;
            this.talkWithChannel = talkWithChannel;
            this.channel = channel;
            this.autoDecideParam = autoDecideParam;
        }
    }


    /**
     * Holder for the type-2 style with three constructors; any field a constructor does not take
     * keeps its Java default: null for strings, false for tls, 0 for numbers.
     */
    public class SharedLinkParams{
        private String url;
        private int encryptType;
        private String psk;
        private String userName;
        private String password;
        private int sharedLinkMode;
        private String handleKey;
        private String talkType;
        boolean tls;
        private  String requestId;
        private String deviceSn;
        private String wsseKey;


        /**
         * @param url            链接
         * @param encryptType    加密类型
         * @param psk            加密key
         * @param userName       鉴权用户名
         * @param password       鉴权密码
         * @param sharedLinkMode 共享链接模式
         * @param handleKey      临时密钥
         * @param tls            是否启动TLS加密
         */
        public SharedLinkParams(String url, int encryptType, String psk, String userName, String password, int sharedLinkMode,
                                String handleKey, boolean tls) {
            // This form sets tls but leaves talkType, requestId, deviceSn and wsseKey null.
            this.url = url;
            this.encryptType = encryptType;
            this.psk = psk;
            this.userName = userName;
            this.password = password;
            this.sharedLinkMode = sharedLinkMode;
            this.handleKey = handleKey;
            this.tls = tls;
        }

        /**
         * @param url            链接
         * @param encryptType    加密类型
         * @param psk            加密key
         * @param userName       鉴权用户名
         * @param password       鉴权密码
         * @param sharedLinkMode 共享链接模式
         * @param handleKey      临时密钥
         * @param talkType       对讲类型
         */
        public SharedLinkParams(String url, int encryptType, String psk, String userName, String password, int sharedLinkMode,
                                String handleKey, String talkType) {
            this.url = url;
            this.encryptType = encryptType;
            this.psk = psk;
            this.userName = userName;
            this.password = password;
            this.sharedLinkMode = sharedLinkMode;
            this.handleKey = handleKey;
            this.talkType = talkType;
        }

        /**
         * The only constructor that sets every field; the twelve-argument TalkConfig constructor
         * uses it.
         */
        public SharedLinkParams(String url, int encryptType, String psk, String userName, String password, int sharedLinkMode,
                                String handleKey, boolean tls,String requestId,String deviceSn,String wsseKey, String talkType) {
            this.url = url;
            this.encryptType = encryptType;
            this.psk = psk;
            this.userName = userName;
            this.password = password;
            this.sharedLinkMode = sharedLinkMode;
            this.handleKey = handleKey;
            this.tls = tls;
            this.requestId = requestId;
            this.deviceSn = deviceSn;
            this.wsseKey = wsseKey;
            this.talkType = talkType;
        }
    }
}
