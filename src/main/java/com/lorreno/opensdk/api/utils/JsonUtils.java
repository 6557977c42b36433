/*
 * Converts between objects and JSON through one shared Gson; fromJson first turns the JSONObject
 * back into text.
 */
package com.lorreno.opensdk.api.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        return gson.fromJson(json.toString(), clazz);
    }
}
