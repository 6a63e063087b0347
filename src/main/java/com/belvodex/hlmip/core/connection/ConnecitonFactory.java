/*
 * Picks the IConnection for a URL by its connection type, compared ignoring case: "ws" gets
 * BaseWSHelper, while "http" and any other value get BaseHttpHelper.
 */
package com.belvodex.hlmip.core.connection;

import com.belvodex.hlmip.core.connection.imp.BaseHttpHelper;
import com.belvodex.hlmip.core.connection.imp.BaseWSHelper;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;

public class ConnecitonFactory {
	
	public static IConnection createConnection(HlmipURL hlmipURL){
		IConnection iConnection;
		
		// A null connection type throws NullPointerException here, because equalsIgnoreCase is
		// called on it.
		if(hlmipURL.getConnectionType().equalsIgnoreCase("http") ){
			iConnection = new BaseHttpHelper(hlmipURL);
		}else if(hlmipURL.getConnectionType().equalsIgnoreCase("ws")){
			iConnection = new BaseWSHelper(hlmipURL);
		}else{
			iConnection = new BaseHttpHelper(hlmipURL);
		}
		
		return iConnection;
	}
}
