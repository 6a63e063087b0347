/*
 * One shared Gson instance converts objects to JSON and parses JSON into a given type. It returns
 * null for blank input or any parsing failure instead of throwing.
 */
package com.belvodex.hmp_tools.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class GsonHelper {
    /**
     * A single Gson instance can be shared across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * 按类型解析 JSON；空串或非法 JSON 返回 null
     */
    public static <T> T getResult(String json, Type type) {
        if (BaseStringUtil.isBlank(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
