/*
 * Wraps the hlmip.core connection factory. Each call builds a new connection for the given
 * HlmipURL and returns the reply text. Failures reach the caller as exceptions.
 */
package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;

import java.util.HashMap;

/**
 * HTTP 请求基类，经 hlmip.core 的连接发送
 */
public class BaseHttpService {
    private Context context;

    public BaseHttpService(Context context) {
        this.context = context;
    }

    /**
     * 无参数请求（GET 或 POST 由 hlmipUrl 的请求类型决定），返回应答文本
     */
    public String commonRequest(HlmipURL hlmipUrl) throws Exception {
        // An empty map is passed so the connection sends no parameters.
        return ConnecitonFactory.createConnection(hlmipUrl)
                .commonRequest(new HashMap<String, Object>());
    }

    /**
     * 以 params 为请求体的 POST，返回应答文本
     */
    public String commonRequest(HlmipURL hlmipUrl, String params) throws Exception {
        return ConnecitonFactory.createConnection(hlmipUrl).commonRequest(params);
    }
}
