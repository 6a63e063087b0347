/*
 * Wraps org.json parsing and lookup so callers never get an exception or a null back: null, blank
 * or malformed input gives an empty object, and a missing or null key gives "".
 */
package com.belvodex.hlmip.core.util;

import org.json.JSONObject;

/**
 * JSON 取值工具
 */
public class JsonUtil {

	/**
	 * 解析 JSON 对象；空串或非法 JSON 得到空对象
	 */
	public static JSONObject createJSONObject(String json) {
		if (json == null || "".equals(json.trim())) {
			return new JSONObject();
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	/**
	 * 取字符串值；对象为空、没有该键或值为 null 时为 ""
	 */
	public static String getStringValue(JSONObject obj, String key) {
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key, "");
	}
}
