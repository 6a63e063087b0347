/*
 * Sends HTTP requests with the Apache client and returns the response body as a string. Both post
 * overloads build a JSON-bodied POST through settingPost, and the get methods build a GET through
 * settingGet. All of them funnel into getResult, which runs the request on a fresh client and
 * turns every exception or non-200 status into an empty string. Callers therefore cannot tell a
 * failed call from a successful empty body.
 */
package com.belvodex.hlmip.core.util;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 基础httpcenction类
 */
public class BaseHttpConnection {

    /**
	 * 网络请求接口
	 * @param url 请求地址
	 * @param MapParms 参数，转为json提交
	 * @return
	 */
    public String post(String url,Map<String,Object> MapParms,int waitingTime){
    	// The map is turned into a JSON object, so a map holding key "a" with value 1 is sent as
    	// {"a":1}.
    	JSONObject jsonObject = new JSONObject(MapParms);
    	String inputParams = jsonObject.toString();
    	HttpPost post = settingPost(url, inputParams);
    	return getResult(post, waitingTime);
    }
    
    /**
	 * 网络请求接口
	 * @param url 请求地址
	 * @param inputParams json参数
	 * @return
	 */
    public String post(String url,String inputParams,int waitingTime){
    	HttpPost post = settingPost(url, inputParams);
    	return getResult(post, waitingTime);
    }
    
    /**
     * 网络请求接口
     * @param url
     * @return
     */
    public String get(String url,int waitingTime){
    	HttpGet httpGet = settingGet(url);
    	return getResult(httpGet, waitingTime);
    }
    
    public String timeOutGet(String url){
    	HttpGet httpGet = settingGet(url);
    	// A fixed limit of 1000 milliseconds applies to both connecting and waiting for data.
    	return getResult(httpGet, 1000);
    }

    private HttpPost settingPost(String url,String inputParams){
    	HttpPost post = null;
		try {
			post = new HttpPost(url); // 地址
			post.setHeader("content-type", "application/json");
			HttpEntity entity = new StringEntity(inputParams, HTTP.UTF_8);
			post.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns null; getResult then fails inside execute and yields an
			// empty string.
			post = null;
		}
		return post;
    }
    
    private HttpGet settingGet(String url) {
    	HttpGet httpRequest = new HttpGet(url);// 地址
    	httpRequest.setHeader("content-type", "application/json");
    	return httpRequest;
    }
    
    private String getResult(HttpUriRequest request,int waitingTime){
    	String returnStr = "";
        try {
        	DefaultHttpClient httpclient = new DefaultHttpClient();
        	// waitingTime is in milliseconds and sets both the connect and read timeouts; zero or
        	// a negative value keeps the client defaults.
        	if(waitingTime>0)
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, waitingTime).setParameter(CoreConnectionPNames.SO_TIMEOUT, waitingTime);
            HttpResponse httpResponse = httpclient.execute(request);
            // Any status other than 200 leaves the body unread and the result empty, so a 404
            // returns "".
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            	returnStr = EntityUtils.toString(httpResponse.getEntity());
            // Shutdown is reached only when no exception is thrown; each call creates and discards
            // its own client.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
			returnStr = "";
        }
		return returnStr;
    }
}
