/*
 * Turns GET requests into calls on the shared TTHttpCall, either asynchronous with a callback or
 * blocking for the body text.
 */
package com.tt.android.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;

public class TTHttpGetCommand implements TTHttpCommand{
	
	 public static Context context;
	 
	 private static TTHttpGetCommand instance = null;
	 
	 private TTHttpCall httpcall;
	 
	 public static TTHttpGetCommand getInstance(Context context){
		 // The static context is set before construction because the constructor reads it; only
		 // the context given on the first call reaches TTHttpCall.
		 TTHttpGetCommand.context = context;
		 if(instance ==null){
			 instance = new TTHttpGetCommand();
		 }
		 return instance;
	 }
	 private TTHttpGetCommand(){
		 httpcall = TTHttpCall.getInstance(TTHttpGetCommand.context);
	 }
	 
	@Override
    public <T> Call excuteAsy(TTHttpRequest request,TTRequestCallBack<T> callBack) throws IOException {
		return httpcall.doGetAsyn(request, callBack);
	}
	 
	@Override
	public String excute(TTHttpRequest request) throws IOException {
		return httpcall.doGet(request);
	}
}
