/*
 * Carries a request's URL, its body data and an integer type that selects how TTHttpCall builds a
 * POST body: form fields, files or JSON.
 */
package com.tt.android.http;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class TTHttpRequest implements Serializable{
	private static final long serialVersionUID = 8410950341004716913L;
	public final static  int TYPE_STRING = 0;
	public final static  int TYPE_FILE=1;
	public final static  int TYPE_BYTE=2;
	public final static  int TYPE_JSON=3;
	private int ntype ;
	private String url;
	private Map<String,String> param_string;
	private Map<String,File> param_file;
	private String json;
	/**
	 * Shared instance: getInstance() creates it once with TYPE_STRING, while getInstance(int)
	 * replaces it with a fresh one on every call, so a later no-argument call returns that latest
	 * object with its type and fields.
	 */
	private static TTHttpRequest tTHttpRequest = null;
	
	
	/**
	 * Settings made on the shared instance persist, so values from an earlier request remain
	 * unless reset.
	 */
	public static TTHttpRequest getInstance(){
		if(null == tTHttpRequest){
			tTHttpRequest = new TTHttpRequest();
			tTHttpRequest.setNtype(TTHttpRequest.TYPE_STRING);
		}
		return tTHttpRequest;
	}
	
	public static TTHttpRequest getInstance(int type){
			tTHttpRequest = new TTHttpRequest();
			tTHttpRequest.setNtype(type);
		return tTHttpRequest;
	}
	
	private TTHttpRequest(){}
	public  int getNtype() {
		return ntype;
	}

	public void setNtype(int type) {
		this.ntype = type;
	}


	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Map<String, String> getParam_string() {
		return param_string;
	}
	public void setParam_string(Map<String, String> param_string) {
		this.param_string = param_string;
	}
	public Map<String, File> getParam_file() {
		return param_file;
	}
	public void setParam_file(Map<String, File> param_file) {
		this.param_file = param_file;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
