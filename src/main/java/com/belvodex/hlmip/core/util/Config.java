/*
 * Constants for reaching the back end: request-type codes, helper class names, host fragments,
 * ports and API paths. Host fragments start with "://" and end with ":", so an address is built as
 * scheme + host + port + path. For example, "http" + HOST_NORMAL_API_INNER + PORT_API_NORMAL +
 * USERREGIST ends in ":18888/api/Register".
 */
package com.belvodex.hlmip.core.util;

public class Config {
    public static final String WSHELPER	 = "com.belvodex.hlmip.core.systemmgr.imp.BaseWSHelper";
    public static final String HTTPHELPER = "com.belvodex.hlmip.core.systemmgr.imp.BaseHttpHelper";
    /**
     * Stored in HlmipURL.requestType, whose default is GET.
     */
    public static final int GET = 1;
    public static final int POST = 0;
    // URL变量
	private static String HOSTTEST="/api/";
	/**
	 * Each host comes in an inner and an outer form for both the test and the normal set; the
	 * matching PORT_ constants below go after them.
	 */
	public static final String HOST_TEST_DOWN_INNER = "://10.2.0.72:";
	public static final String HOST_TEST_DOWN_OUT = "://203.0.113.10:";
	public static final String HOST_TEST_API_INNER = "://10.2.0.72:";
	public static final String HOST_TEST_API_OUT = "://203.0.113.10:";
	
	public static final String HOST_NORMAL_DOWN_INNER = "://10.2.0.72:";
	public static final String HOST_NORMAL_DOWN_OUT = "://203.0.113.10:";
	public static final String HOST_NORMAL_API_INNER = "://10.2.1.85:";
	public static final String HOST_NORMAL_API_OUT = "://service.example:";
	
	public static final String PORT_DOWN_TEST = "16666";
	public static final String PORT_API_TEST = "17777";
	
	public static final String PORT_DOWN_NORMAL = "15555";
	public static final String PORT_API_NORMAL = "18888";
	//网络线路检测
	public static String NETWORKLINETEST = HOSTTEST+"CheckApiStatus?appId=";
	//用户登录
	public static String USERLOGINURL = HOSTTEST+"Login?appId="; 
	//用户注册
	public static String USERREGIST = HOSTTEST +"Register";
	//用户注册下一步の提交按钮
	public static String USERREGISTNEXT = HOSTTEST + "RegisterNext";
	//获取最新版本信息
	public static String CHECKVERSION = HOSTTEST+"App/GetVersion";
	//获取用户信息
	public static String GETUSERINFO = HOSTTEST+"User/GetUserInfo";
	//获取最新版本信息
	public static String VERSIONUPDATE =  HOSTTEST + "App/GetVersion?appId=";
	//异常信息提交
	public static String POSTERRORINFO =   HOSTTEST + "App/SaveAppException";
}
