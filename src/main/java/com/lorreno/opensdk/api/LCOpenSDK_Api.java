/*
 * Static entry points for the open API: host setup and requests are forwarded to
 * LCOpenSDK_Api_Impl, while the safe code, CA data and custom properties go to ClientConfig.
 */
package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientConfig;
import com.lorreno.opensdk.api.client.KeepAliveOption;

public class LCOpenSDK_Api {
    public static void setHost(String host) {
        LCOpenSDK_Api_Impl.setHost(host);
    }


    public static int initOpenApi(InitParams params) throws Throwable {
        // checkParam runs first, before the host is set or the background token fetch is started.
        params.checkParam();
        return LCOpenSDK_Api_Impl.initOpenApi(params.getContext(), params.getHost(),params.getToken());
    }

    /**
     * 设置客户端安全key值
     * @param key
     */
    public static void setClientSafeCode(String key) {
        ClientConfig.setClientSafeCode(key);
    }


    /**
     * 配置CA证书
     * @param encType：    证书编码类型
     * @param fileContent: 证书内容
     */
    public static void setCaInfo(int encType, String fileContent){
        ClientConfig.setCaInfo(encType, fileContent);
    }

    /**
     * 设置自定义系统属性
     * @param key
     * @param value
     */
    public static void setSystem(String key, String value) {
        ClientConfig.setSystem(key, value);
    }

    public static BaseResponse request(BaseRequest InRequest, int connTimeout) throws Exception {
        return LCOpenSDK_Api_Impl.request(InRequest, connTimeout);
    }


    /**
     * Unlike the two-argument form, a non-null KeepAliveOption here can send the request to
     * another address over a kept-alive connection; see LCOpenSDK_Api_Impl for the routing.
     */
    public static BaseResponse request(BaseRequest InRequest, int connTimeout, KeepAliveOption keepAliveOption) throws Exception {
        return LCOpenSDK_Api_Impl.request(InRequest, connTimeout, keepAliveOption);
    }
}
