/*
 * Sends POST requests through the shared TTHttpCall, which picks the body format from the
 * request's type.
 */
package com.tt.android.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;

public class TTHttpPostCommand implements TTHttpCommand{
	
	 public static Context context;
	 
	 private static TTHttpPostCommand instance = null;
	 
	 private TTHttpCall httpcall ;
	 
	 public static TTHttpPostCommand getInstance(Context context){
		 // Assigned first because the private constructor reads this field; later calls overwrite
		 // it but reuse the existing instance and its TTHttpCall.
		 TTHttpPostCommand.context = context;
		 if(instance ==null){
			 instance = new TTHttpPostCommand();
		 }
		 return instance;
	 }
	 
	 private TTHttpPostCommand(){
		 httpcall = TTHttpCall.getInstance(TTHttpPostCommand.context);
	 }
	 
	@Override
    public <T> Call excuteAsy(TTHttpRequest request,TTRequestCallBack<T> callBack) throws IOException {
		return httpcall.doPostAsyn(request, callBack);
	}
	@Override
	public String excute(TTHttpRequest request) throws IOException {
		return httpcall.doPostAsyn(request);
	}
}
