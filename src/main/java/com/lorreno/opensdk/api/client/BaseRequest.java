/*
 * Base for OpenAPI calls: a subclass's build passes its method name and params JSON to buildApi,
 * which stores the method and full body that ApiClient then reads through getMethod and getBody.
 */
package com.lorreno.opensdk.api.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One OpenAPI call. build() fills method and body through buildApi; the body is
 * {"id":..,"method":..,"params":{..},"system":{..}}.
 */
public abstract class BaseRequest {
    private String method;
    private String body;
    /** 请求保活时长，单位秒，<= 0 表示不保活 */
    private int keepAlive = 0;

    public abstract boolean build(int codeVersion);

    public abstract BaseResponse createResponse();

    /**
     * @param codeVersion 接口版本，放入 system 部分
     * @param flag        签名标记，放入 system 部分
     */
    protected boolean buildApi(String method, String paramsJson, int codeVersion, String flag) {
        // Returns false on any JSONException, e.g. paramsJson that is not an object, leaving
        // method and body as before, which is null when never built.
        try {
            // A fresh copy per call, so ver and flag never reach the shared pairs; they override
            // custom pairs of the same name.
            JSONObject system = ClientConfig.getSystem();
            system.put("ver", codeVersion);
            system.put("flag", flag);
            JSONObject request = new JSONObject();
            // A new random id on every build, so building the same request twice gives two ids.
            request.put("id", UUID.randomUUID().toString());
            request.put("method", method);
            request.put("params", new JSONObject(paramsJson));
            request.put("system", system);
            this.method = method;
            this.body = request.toString();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }
}
