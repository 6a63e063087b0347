package com.belvodex.hlmip.core.connection.imp;

import android.net.Uri;

import com.belvodex.hlmip.core.connection.IConnection;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.util.BaseHttpConnection;
import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hlmip.core.util.HLmipException;

import java.util.Map;

public class BaseHttpHelper implements IConnection {

	private HlmipURL hlmipURL;
	private BaseHttpConnection baseHttpConnection = new BaseHttpConnection();

	public BaseHttpHelper(HlmipURL hlmipURL) {
		this.hlmipURL = hlmipURL;
	}

	private String commonGet(Map<String, Object> paramMap, int waitingTime) {
		// The response is trimmed, so a reply of only whitespace comes back as "".
		return baseHttpConnection.get(this.hlmipURL.getUrl() + getParam(paramMap),waitingTime).trim();
	}

	private String commonPost(String paramStr, int waitingTime) {
		return baseHttpConnection.post(this.hlmipURL.getUrl(), paramStr,waitingTime).trim();
	}
	
	private String commonPost(Map<String, Object> paramMap, int waitingTime) {
		return baseHttpConnection.post(this.hlmipURL.getUrl(), paramMap,waitingTime).trim();
	}

	/**
	 * Builds the query text for GET. It starts with "?" unless the URL already has one, then adds
	 * each entry in the map's iteration order, its value URL-encoded. With {x=1, y=2} the result is
	 * "?x=1&y=2"; after a URL that already has a query it is "&x=1&y=2", because checkParam adds "&"
	 * to any prefix that does not end with "?". A null value throws NullPointerException.
	 */
	private String getParam(Map<String, Object> paramMap) {
		String paramStr = "";
		String url = this.hlmipURL.getUrl();

		if (!checkURL(url)) {
			paramStr = paramStr + "?";
		}

		if (paramMap != null) {
			for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				paramStr = checkParam(paramStr, key, value);
			}
		}

		return paramStr;
	}

	private boolean checkURL(String url) {
		if (url.indexOf("?") >= 0) {
			return true;
		}
		return false;
	}

	private static String checkParam(String paramUrl, String key, String value) {
		String en = "";
		if (!paramUrl.endsWith("?")) {
			en = "&";
		}

		return paramUrl + en + key + "=" + Uri.encode(value);
	}

	@Override
	public  void setURL(HlmipURL hlmipURL) {
		this.hlmipURL = hlmipURL;
	}

	@Override
	public  String commonRequest(String paramStr) throws Exception {
		// A waitingTime of 0 is passed on to the connection.
		return commonRequest(paramStr, 0);
	}

	@Override
	public  String commonRequest(Map<String, Object> paramMap){
		return commonRequest(paramMap, 0);
	}

	@Override
	public  String commonRequest(Map<String, Object> paramMap, int waitingTime) {
		// A request type other than 1 or 0 sends nothing and returns "".
		String result = "";
		// request type: 1 = GET, 0 = POST
		if (this.hlmipURL.getRequestType() == Config.GET) {
			result = this.commonGet(paramMap, waitingTime);
		} else if (this.hlmipURL.getRequestType() == Config.POST) {
			result = this.commonPost(paramMap, waitingTime);
		}
		return result;
	}

	@Override
	public  String commonRequest(String paramStr, int waitingTime)throws Exception {
		String result = "";
		// A raw string body only works with POST (type 0), so GET URLs must use the Map overloads.
		if (this.hlmipURL.getRequestType() == Config.GET) {
			throw new HLmipException("get 请求不支持此方法");
		} else if (this.hlmipURL.getRequestType() == Config.POST) {
			result = this.commonPost(paramStr, waitingTime);
		}
		return result;
	}

}
