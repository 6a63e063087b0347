/*
 * Builds API request URLs and runs GET and POST calls through BaseHttpService, turning JSON
 * replies into typed objects with GsonHelper. Every URL passes through createHlmipURL, which takes
 * the base address from AppHelper, appends the method and optional query, then adds the token and
 * location. The post and SAP helpers fix the generic reply type with a TypeToken, so callers
 * receive BaseInputEntity objects.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hlmip.core.util.HLmipException;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.lang.reflect.Type;

public class RequestHelper extends BaseHttpService {

    protected Context context;

    public RequestHelper(Context context) {
        super(context);
        this.context = context;
    }

    public HlmipURL createHlmipURL(String method, String append, int requestType) {

        HlmipURL hlmipUrl = null;

        try {
            NetWorkURL netWorkUrl = BaseApplication.getInstance().getNetWorkURL();
            // The cached NetWorkURL from BaseApplication is modified in place, so every holder of
            // it sees the current API address.
            netWorkUrl.setConnectorURL(AppHelper.getInstance().getApiUrl());
            Log.i("内外网地址url", netWorkUrl.getConnectorURL());
            String url = netWorkUrl.getConnectorURL();

            url += method;
            if (BaseStringUtil.isNotBlank(append)) {
                url += "?" + append;
            }
            // With base B, method "m" and append "id=5", the result is
            // "Bm?id=5&token=…&location=…".
            url = UrlHelper.appendDefaultParam(url);
            Log.i("url", url);
            hlmipUrl = new HlmipURL(url, requestType);

        } catch (HLmipException e) {
            e.printStackTrace();
        }
        // null when HlmipURL construction throws HLmipException.
        return hlmipUrl;

    }

    public <T> T baseGetRequest(String url, String params, Type type) {
        // 1 为GET请求
        HlmipURL hlmipUrl = createHlmipURL(url, params == null ? "" : params, Config.GET);
        // A failed request leaves result as "", and that empty string is what GsonHelper.getResult
        // parses.
        String result = "";
        try {
            result = commonRequest(hlmipUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("result", result);
        return GsonHelper.getResult(result, type);
    }

    public <T, E> T basePostRequest(E outEntity, String url, Type type) {
        // 0 为POST请求
        HlmipURL hlmipUrl = createHlmipURL(url, "", Config.POST);
        // A null entity returns null before any request, though the URL has already been built.
        if (outEntity == null) {
            return null;
        }
        String params = GsonHelper.toJson(outEntity);
        String result = "";
        try {
            result = commonRequest(hlmipUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GsonHelper.getResult(result, type);
    }

    public <T> T getRequest(String url, String params, Type type){
        return baseGetRequest(url, params, type);
    }

    public <T> T getRequest(String url, Type type){
        return baseGetRequest(url, null, type);
    }

    public <T, E> BaseInputEntity<T> postRequest(E params, String url, Type type){
        return basePostRequest(params, url, type);
    }

    public <E> BaseInputEntity<String> postRequest(@NonNull E outEntity, @NonNull String url){
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so Gson can build BaseInputEntity<String>.
        Type type = new TypeToken<BaseInputEntity<String>>() {}.getType();
        return basePostRequest(outEntity, url, type);
    }

    public <E> BaseInputEntity<SAPOutputEntity> sapRequest(E outEntity){
        Type type = new TypeToken<BaseInputEntity<SAPOutputEntity>>(){}.getType();
        return basePostRequest(outEntity, ApiConfig.SAP_CALL, type);
    }
}
