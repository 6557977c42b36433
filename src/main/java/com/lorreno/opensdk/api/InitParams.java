/*
 * Carries the context, host and token for OpenAPI setup; the constructor accepts any values, and
 * checkParam is the only check.
 */
package com.lorreno.opensdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * OpenAPI 初始化参数
 */
public class InitParams {
    private Context context;
    private String host;
    private String token;

    public InitParams(Context context, String host, String token) {
        this.context = context;
        this.host = host;
        this.token = token;
    }

    /**
     * Throws IllegalArgumentException when context is null or host or token is null or empty, e.g.
     * a token of "" fails.
     */
    public void checkParam() {
        if (context == null || TextUtils.isEmpty(host) || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("InitParams: context, host and token are required");
        }
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }
}
