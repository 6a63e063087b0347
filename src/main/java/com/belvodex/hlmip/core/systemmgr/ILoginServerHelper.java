package com.belvodex.hlmip.core.systemmgr;

import com.belvodex.hlmip.core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.systemmgr.vo.LoginParams;
import com.belvodex.hlmip.core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hlmip.core.util.HLmipException;

/**
 * Each operation comes as a url plus connectionType form and an HlmipURL form. connectionType is
 * "http" or "ws"; any other value is handled as http. Calls that take a String paramStr send it as
 * a raw body, so their URL must use request type 0 (POST). Type 1 (GET) makes the HTTP helper
 * throw HLmipException. Parameter objects are turned into a map first. netWorkLineTest returns the
 * first address that answers with Tag "1", or "" if neither does. checkLogin declares only
 * HLmipException.
 */
public interface ILoginServerHelper {

	/**
	 * 检查version
	 * @return
	 */
	public abstract String checkVersion();

	/**
	 * 注册时，取盾验证码
	 * @param url 用户注册
	 * @param connectionType     请求方式 http  ws
	 * @throws Exception 
	 */
	public abstract String register(String url ,String connectionType, String paramStr)
			throws Exception;

	/**
	 * 注册时，取盾验证码
	 * @param hlmipURL 用户注册
	 * @param paramStr
	 * @return
	 * @throws Exception
	 */
	public abstract String register(HlmipURL hlmipURL, String paramStr)throws Exception;
	
	/**
	 * 注册时，取盾验证码
	 * @param url 用户注册
	 * @param connectionType     请求方式 http  ws
	 * @throws Exception 
	 */
	public abstract String register(String url ,String connectionType, GetRegisteCodeParams paramObj)
			throws Exception;


	/**
	 * @param hlmipURL
	 * @param paramObj
	 * @return
	 * @throws Exception 
	 */
	public abstract String register(HlmipURL hlmipURL, GetRegisteCodeParams paramObj)
			throws Exception;

	/**
	 * @param url 用户注册
	 * @param connectionType     请求方式 http  ws
	 * @param paramStr
	 * @return
	 * @throws Exception 
	 */
	public abstract String userRegistLogin(String url ,String connectionType, String paramStr)
			throws Exception;

	/**
	 * @param hlmipURL
	 * @param paramStr
	 * @return
	 * @throws Exception 
	 */
	public abstract String userRegistLogin(HlmipURL hlmipURL, String paramStr)
			throws Exception;
	
	/**
	 * @param url 用户注册
	 * @param connectionType     请求方式 http  ws
	 * @param paramObj
	 * @return
	 * @throws Exception 
	 */
	public abstract String userRegistLogin(String url ,String connectionType, LoginRegisterParams paramObj)
			throws Exception;

	/**
	 * @param hlmipURL
	 * @param paramObj
	 * @return
	 * @throws Exception 
	 */
	public abstract String userRegistLogin(HlmipURL hlmipURL, LoginRegisterParams paramObj)
			throws Exception;

	/**
	 * @param hlmipURL
	 * @param paramObj 验证登录信息
	 * @return
	 * @throws HLmipException 
	 */
	public abstract String checkLogin(HlmipURL hlmipURL, LoginParams paramObj)throws HLmipException;

	/**
	 * @param url 获取用户信息
	 * @param connectionType 连接类型 http ws
	 * @throws Exception
	 */
	public abstract UserInfo getUserInfo(String url ,String connectionType) throws Exception;
	
	/**
	 * @param hlmipURL
	 * @throws Exception
	 */
	public abstract UserInfo getUserInfo(HlmipURL hlmipURL) throws Exception;

	/**
	 * @param url
	 * @param connectionType
	 * @return
	 * @throws Exception
	 */
	public abstract String getVersionInof(String url ,String connectionType)throws Exception;

	/**
	 * @param hlmipURL
	 * @return
	 * @throws Exception
	 */
	public abstract String getVersionInof(HlmipURL hlmipURL)throws Exception;

	/**
	 * 移动网内网外网线路测试
	 * @param extranetNet   外网地址
	 * @param intranetNet     内网地址
	 * @param connectionType   连接类型 http  ws
	 * @return str 连接正常的网络
	 * @throws Exception
	 */
	public abstract String netWorkLineTest(String extranetNet,String intranetNet, String connectionType) throws Exception;

	/**
	 * 投递终端错误信息
	 * @param url 
	 * @param connectionType  连接类型 http  ws
	 * @param paramStr
	 * @throws Exception
	 */
	public abstract String postErrorInfo(String url ,String connectionType, String paramStr)
			throws Exception;
	
	/**
	 * 投递终端错误信息
	 * @param hmlipUrl 
	 * @param paramStr
	 * @throws Exception
	 */
	public abstract String postErrorInfo(HlmipURL hmlipUrl, String paramStr)
			throws Exception;

}
