/*
 * Contract for sending a request to a connection's stored HlmipURL, with either a string or a
 * parameter map, optionally with a wait time.
 */
package com.belvodex.hlmip.core.connection;

import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;

import java.util.Map;

public interface IConnection {

	public void setURL(HlmipURL hlmipURL);
	
	public  String commonRequest(String param) throws Exception;
	
	public  String commonRequest(String param,int waitingTime) throws Exception;

	public  String commonRequest(Map<String, Object> paramMap);
	
	public  String commonRequest(Map<String, Object> paramMap,int waitingTime);
}
