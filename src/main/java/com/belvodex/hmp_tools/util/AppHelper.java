/*
 * Lazily created singleton that stores the token, device ID, app ID and API URL as strings in the
 * "app_helper" preferences of the current application. Every read and write fetches the
 * preferences anew. Unset values come back as "", except the API URL, which falls back to a
 * default built from Config. The web and file URLs are derived from the API URL rather than
 * stored.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hmp_core.config.ApiConfig;

/**
 * 应用设置：token、设备号、appId 和服务器地址，保存在应用的 SharedPreferences 中。
 * 服务器地址只有一个设置，总以 "/" 结尾。
 */
public class AppHelper {
    private static final String SP_NAME = "app_helper";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_API_URL = "apiUrl";

    // 默认服务器地址
    private static final String DEFAULT_API_URL = "http" + Config.HOST_NORMAL_API_OUT
            + Config.PORT_API_NORMAL + "/";

    private static AppHelper instance;

    private AppHelper() {
    }

    public static synchronized AppHelper getInstance() {
        if (null == instance) {
            instance = new AppHelper();
        }
        return instance;
    }

    // 每次取当前应用的配置，应用对象可能被替换
    private SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String getValue(String key) {
        return getSp().getString(key, "");
    }

    private void setValue(String key, String value) {
        // commit writes synchronously, so the value is saved before the call returns, but it
        // blocks the calling thread while writing.
        getSp().edit().putString(key, value).commit();
    }

    public String getToken() {
        return getValue(KEY_TOKEN);
    }

    public void setToken(String token) {
        setValue(KEY_TOKEN, token);
    }

    public String getDeviceId() {
        return getValue(KEY_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        setValue(KEY_DEVICE_ID, deviceId);
    }

    public String getAppId() {
        return getValue(KEY_APP_ID);
    }

    public void setAppId(String appId) {
        setValue(KEY_APP_ID, appId);
    }

    /**
     * 服务器接口地址，以 "/" 结尾，例如 http://127.0.0.1:8080/
     */
    public String getApiUrl() {
        // Unlike the other keys, an unset URL falls back to the default instead of "".
        return getSp().getString(KEY_API_URL, DEFAULT_API_URL);
    }

    public void setApiUrl(String apiUrl) {
        if (!apiUrl.endsWith("/")) {
            apiUrl += "/";
        }
        setValue(KEY_API_URL, apiUrl);
    }

    /**
     * 网页（图片）地址，与接口地址同一服务器，以 "/" 结尾
     */
    public String getWebUrl() {
        return getApiUrl();
    }

    /**
     * 文件地址：服务器上的文件管理目录，不以 "/" 结尾，其后的路径自带分隔符
     */
    public String getFileUrl() {
        // Appended straight onto the slash-ended API URL.
        return getApiUrl() + ApiConfig.FILE_MANAGE;
    }
}
