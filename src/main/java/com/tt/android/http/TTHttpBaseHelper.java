/*
 * Holds one GET command and one POST command and forwards each request to the one that matches the
 * method called. The call either returns an OkHttp Call whose result arrives through a callback,
 * or blocks and returns the response text.
 */
package com.tt.android.http;

import java.io.IOException;

import okhttp3.Call;

public class TTHttpBaseHelper {
  	/**
  	 * Created lazily by the first getInstance call with no locking, so the commands set afterwards
  	 * are shared by every caller.
  	 */
  	private static TTHttpBaseHelper tTHttpHelper = null; 
  	
  	/**
  	 * Both commands start null; calling a doHttp method before its setter has run throws
  	 * NullPointerException.
  	 */
  	private TTHttpGetCommand tTHttpGetCommand;
  	private TTHttpPostCommand tTHttpPostCommand;
  	
  	public static TTHttpBaseHelper getInstance(){
  		if(null == tTHttpHelper){
  			tTHttpHelper = new TTHttpBaseHelper();
  		}
  		return tTHttpHelper;
  	}
  	
  	private TTHttpBaseHelper(){}
  	
  	public void setTTHttpGetCommand(TTHttpGetCommand tTHttpGetCommand){
  		this.tTHttpGetCommand = tTHttpGetCommand;
  	}
  	
  	public void setTTHttpPostCommand(TTHttpPostCommand tTHttpPostCommand){
  		this.tTHttpPostCommand = tTHttpPostCommand;
  	}
  	
  	public <T> Call doHttpPost(TTHttpRequest request,TTRequestCallBack<T> callBack) throws IOException{
  		return tTHttpPostCommand.excuteAsy(request,callBack);
  	}

  	public <T> Call doHttpGet(TTHttpRequest request,TTRequestCallBack<T> callBack) throws IOException{
  		return tTHttpGetCommand.excuteAsy(request,callBack);
  	}
  	
  	public String doHttpPost(TTHttpRequest request ) throws IOException{
  		return tTHttpPostCommand.excute(request);
  	}

  	public String doHttpGet(TTHttpRequest request) throws IOException{
  		return tTHttpGetCommand.excute(request);
  	}
}
