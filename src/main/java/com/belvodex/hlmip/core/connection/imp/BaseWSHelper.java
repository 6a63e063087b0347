/*
 * IConnection for the "ws" connection type that stores the URL given at construction but sends
 * nothing: every commonRequest overload returns null without reading its arguments.
 */
package com.belvodex.hlmip.core.connection.imp;

import com.belvodex.hlmip.core.connection.IConnection;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;

import java.util.Map;

public class BaseWSHelper implements IConnection {

	private HlmipURL hlmipURL;

	public BaseWSHelper(HlmipURL hlmipURL) {
		this.hlmipURL = hlmipURL;
	}

	/**
	 * Leaves the URL from the constructor in place; the argument is not stored.
	 */
	@Override
	public  void setURL(HlmipURL hlmipURL) {

	}

	@Override
	public  String commonRequest(String paramStr) throws Exception {
		// Callers get null rather than an empty string, which LoginServerHelper.getUserInfo treats
		// as no user.
		return null;
	}

	@Override
	public  String commonRequest(Map<String, Object> paramMap) {
		return null;
	}

	@Override
	public  String commonRequest(Map<String, Object> paramMap, int waitingTime) {
		return null;
	}

	@Override
	public  String commonRequest(String paramStr, int waitingTime)throws Exception {
		return null;
	}

}
