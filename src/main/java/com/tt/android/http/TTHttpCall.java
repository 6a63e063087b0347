/*
 * Builds and runs OkHttp requests for GET, and for POST bodies chosen by a request's type: form
 * fields, multipart files or JSON. Each asynchronous method enqueues its call and, from OkHttp's
 * worker thread, hands either the response body or a fixed failure message to successCallBack or
 * failedCallBack, which post the callback onto the main looper. The synchronous methods run on the
 * calling thread and return the body text. The constructor creates one client and one handler, and
 * every request made through getInstance reuses them.
 */
package com.tt.android.http;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TTHttpCall {
	/**
	 * Volatile so that the double-checked locking in getInstance gives other threads a fully built
	 * object.
	 */
	private volatile static TTHttpCall instance;

	private OkHttpClient client;
	public static final MediaType T_JSON = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType T_FILE = MediaType.parse("application/octet-stream");
	private Handler okHttpHandler ;
	/**
	 * The connect timeout is 10 seconds and the write timeout 15; other timeouts keep OkHttp's
	 * defaults. The handler is bound to the main looper so that callbacks reach the UI thread.
	 */
	public TTHttpCall(Context context) {
		OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
		client = httpBuilder.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS).build();
		okHttpHandler = new Handler(context.getMainLooper());
	}

	public static TTHttpCall getInstance(Context context) {
		
		// Only the first call's context is used, swapped for its application context so the
		// singleton holds no Activity; contexts passed later are ignored.
		if (instance == null) {
			synchronized (TTHttpCall.class) {
				if (instance == null) {
					instance = new TTHttpCall(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/************** Get 异步请求************/  
	public  <T>  Call doGetAsyn(TTHttpRequest request,final TTRequestCallBack<T> callBack) throws IOException {
		// Only the URL is taken from the request; its parameter maps and JSON are ignored for GET.
		Request mRequest = new Request.Builder().url(request.getUrl()).build();
		Call call = client.newCall(mRequest);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failedCallBack("访问失败", callBack);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read here on OkHttp's thread, so only the finished String crosses to
				// the main thread; the cast to T is unchecked, so the callback receives a String
				// whatever T is.
				if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
				} else {
					// A non-2xx status reports this message; the body is closed unread.
					response.close();
					failedCallBack("服务器错误", callBack);
				}
			}
		});
		return call;
	}
	
	public  String doGet(TTHttpRequest request) throws IOException {
		Request mRequest = new Request.Builder().url(request.getUrl()).build();
		Call call = client.newCall(mRequest);
		// Blocks the calling thread and returns the body for any status, error codes included; an
		// IOException from the network goes to the caller.
		Response response  = call.execute();
		return response.body().string();
	}
	
	/************ callback handler **************/
	 private <T> void successCallBack(final T result,final TTRequestCallBack<T> callBack) {
         // Posting to the main-looper handler makes onReqSuccess run on the UI thread; a null
         // callback is skipped, so the request still runs with no listener.
         okHttpHandler.post(new Runnable() {
             @Override
             public void run() {
                 if (callBack != null) {
                     callBack.onReqSuccess(result);
                 }
             }
         });
     }
   
     /**
      * 统一为请求失败 错误信息
      * @param callBack
      */
     private <T>void failedCallBack(final String errorMsg,final TTRequestCallBack<T> callBack) {
         // Delivered the same way as successCallBack, carrying only the fixed message; the
         // IOException and the status code are not passed on.
         okHttpHandler.post(new Runnable() {
             @Override
             public void run() {
                 if (callBack != null) {
                     callBack.onReqFailed(errorMsg);
                 }
             }
         });
     }
   	
	/******************* Post **********************/
	public  <T>  Call doPostAsyn(TTHttpRequest request,TTRequestCallBack<T> callBack) throws IOException{
		Call call = null;
		// Dispatches on the request's type; an unrecognised type returns null without sending
		// anything.
		switch (request.getNtype()) {
		case TTHttpRequest.TYPE_BYTE:
			call = doPostByteAsyn(request, callBack);
			break;
		case TTHttpRequest.TYPE_FILE:
			call = doPostFileAsyn(request, callBack);
			break;
		case TTHttpRequest.TYPE_JSON:
			call = doPostJsonAsyn(request, callBack);
			break;
		case TTHttpRequest.TYPE_STRING:
			call = doPostMapAsyn(request, callBack);
			break;

		default:
			break;
		}
		return call;
	}
	/**
	 * Runs synchronously on the calling thread and returns the body text, or the empty string for
	 * an unrecognised type.
	 */
	public  String doPostAsyn(TTHttpRequest request) throws IOException{
		String res = "";
		switch (request.getNtype()) {
		case TTHttpRequest.TYPE_BYTE:
			res = doPostByte(request);
			break;
		case TTHttpRequest.TYPE_FILE:
			res = doPostFile(request);
			break;
		case TTHttpRequest.TYPE_JSON:
			res = doPostJson(request);
			break;
		case TTHttpRequest.TYPE_STRING:
			res = doPostMap(request);
			break;
		default:
			break;
		}
		return res;
	}
	
	private   <T> Call doPostMapAsyn(TTHttpRequest request,final TTRequestCallBack<T> callBack) throws IOException{
		FormBody.Builder builder = new FormBody.Builder();
		// A null map throws NullPointerException here; fields are added in the map's iteration
		// order, and String.valueOf turns a null value into the text null, so {a=1, b=null} is
		// sent as a=1&b=null.
		Map<String, String> map = request.getParam_string();
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			builder.add(key, String.valueOf(map.get(key)));
		}
		RequestBody body = builder.build();
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(body).build();
		Call call = client.newCall(mRequest);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// The stack trace is printed only in this form path; the other asynchronous
				// methods report a failure through the callback alone.
				e.printStackTrace();
				failedCallBack("访问失败", callBack);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
				} else {
					response.close();
					failedCallBack("服务器错误", callBack);
				}

			}
		});
		return call;
	}
	
	private   String doPostMap(TTHttpRequest request) throws IOException{
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, String> map = request.getParam_string();
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			builder.add(key, String.valueOf(map.get(key)));
		}
		RequestBody body = builder.build();
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(body).build();
		Call call = client.newCall(mRequest);
		Response response =  call.execute();
		return response.body().string();
	}
	
	private   <T> Call doPostFileAsyn(TTHttpRequest request,final TTRequestCallBack<T> callBack) throws IOException{
		// Each map key serves as both the form field name and the file name of its part, and each
		// file is sent as octet-stream; for example, the key avatar.png gives a part named
		// avatar.png with filename avatar.png.
		Map<String, File> param_file = request.getParam_file();
		Iterator<String> it = param_file.keySet().iterator();
		MultipartBody.Builder file_builder = new MultipartBody.Builder();
		while (it.hasNext()) {
			String filename = it.next();
			RequestBody fileBody = RequestBody.create(T_FILE,param_file.get(filename));
			file_builder.addFormDataPart(filename, filename, fileBody);
		}
		// FORM sets multipart/form-data; an empty file map makes build throw
		// IllegalStateException, since OkHttp needs at least one part.
		RequestBody requestBody = file_builder.setType(MultipartBody.FORM).build();
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(requestBody).build();
		Call call =client.newCall(mRequest);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failedCallBack("访问失败", callBack);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				 if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
                } else {
                	response.close();
                	failedCallBack("服务器错误", callBack);
                }
			}
		});
		return call;
	}
	
	private   String doPostFile(TTHttpRequest request) throws IOException{
		Map<String, File> param_file = request.getParam_file();
		Iterator<String> it = param_file.keySet().iterator();
		MultipartBody.Builder file_builder = new MultipartBody.Builder();
		while (it.hasNext()) {
			String filename = it.next();
			RequestBody fileBody = RequestBody.create(T_FILE,param_file.get(filename));
			file_builder.addFormDataPart(filename, filename, fileBody);
		}
		RequestBody requestBody = file_builder.setType(MultipartBody.FORM).build();
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(requestBody).build();
		Call call =client.newCall(mRequest);
		// Like the other blocking methods, this returns the body whatever the status.
		Response response =  call.execute();
		return response.body().string();
	}
	
	private   <T> Call doPostByteAsyn(TTHttpRequest request,final TTRequestCallBack<T> callBack) throws IOException{
		return null;
	}
	private   String doPostByte(TTHttpRequest request) throws IOException{
		return null;
	}
	
	private   <T> Call doPostJsonAsyn(TTHttpRequest request,final TTRequestCallBack<T> callBack) throws IOException{
		// The JSON string is sent unchanged with the application/json UTF-8 type; nothing here
		// checks that it is valid JSON.
		RequestBody body = RequestBody.create(T_JSON, request.getJson());
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(body).build();
		Call call = client.newCall(mRequest);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failedCallBack("访问失败", callBack);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
				} else {
					response.close();
					failedCallBack("服务器错误", callBack);
				}

			}
		});
		return call;
	}
	private   String doPostJson(TTHttpRequest request) throws IOException{
		RequestBody body = RequestBody.create(T_JSON, request.getJson());
		final Request mRequest = new Request.Builder().url(request.getUrl()).post(body).build();
		Call call = client.newCall(mRequest);
		Response response =  call.execute();
		return response.body().string();
	}
}
