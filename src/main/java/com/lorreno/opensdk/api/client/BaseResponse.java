/*
 * Holds the HTTP status set by the client and parses the reply body into the API code and msg,
 * handing the data object to the subclass's parseData.
 */
package com.lorreno.opensdk.api.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * code/desc are the HTTP status and message; apiRetCode/apiRetMsg come from the body
 * {"result":{"code":..,"msg":..,"data":{..}}}.
 */
public abstract class BaseResponse {
    private int code;
    private String desc;
    private String body;
    private String apiRetCode;
    private String apiRetMsg;

    public abstract void parseData(JSONObject dataObject);

    /**
     * @param codeVersion 接口版本（与 build 相同）
     */
    public void parse(int codeVersion) throws JSONException {
        // Needs setBody first; a body without a "result" object throws JSONException.
        JSONObject result = new JSONObject(body).getJSONObject("result");
        // code is required and throws when missing, while a missing msg becomes "" through
        // optString.
        apiRetCode = result.getString("code");
        apiRetMsg = result.optString("msg");
        JSONObject data = result.optJSONObject("data");
        // Without a data object parseData is never called, so subclass fields keep their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }
}
