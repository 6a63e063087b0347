/*
 * Sends login, registration, user-info, version and error-report requests. Each method that sends
 * a request first builds a fresh connection with ConnecitonFactory and stores it in the shared
 * connection field, so that field holds whichever connection the latest call made. Overloads
 * taking a url and connectionType wrap them in an HlmipURL, using POST for register,
 * userRegistLogin and postErrorInfo and GET for getUserInfo and getVersionInof, then delegate to
 * the HlmipURL overload. Parameter objects are flattened by MapUtil.ConvertObjToMap and sent
 * through the map form of commonRequest.
 */
package com.belvodex.hlmip.core.systemmgr.imp;

import android.util.Log;

import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.connection.IConnection;
import com.belvodex.hlmip.core.systemmgr.ILoginServerHelper;
import com.belvodex.hlmip.core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.systemmgr.vo.LoginParams;
import com.belvodex.hlmip.core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hlmip.core.util.HLmipException;
import com.belvodex.hlmip.core.util.JsonUtil;
import com.belvodex.hlmip.core.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginServerHelper implements ILoginServerHelper {

	private IConnection connection;
	
	public LoginServerHelper(HlmipURL hlmipURL){
		connection = ConnecitonFactory.createConnection(hlmipURL);
	}
	
	/**
	 * Leaves connection null, which no method reads before assigning it, so requests still work.
	 */
	public LoginServerHelper(){
	}

	/**
	 * Probes the extranet address, then the intranet one, each with a parameterless GET and a wait
	 * time of 1000, counting a reply whose "Tag" equals "1" as working. It returns the first
	 * address that works, or an empty string if neither does. Example: extranet replies
	 * {"Tag":"0"} and intranet {"Tag":"1"}, so intranetNet is returned.
	 */
	@Override
	public String netWorkLineTest(String extranetNet,String intranetNet,
			String connectionType) throws Exception {
		String res = "";
		JSONObject obj = null;
		HlmipURL hlmipURL = new HlmipURL(extranetNet, "", "", Config.GET, connectionType);
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		// Over HTTP an empty map adds only a "?" to the address, or nothing if it already has one.
		String result = connection.commonRequest(new HashMap<String, Object>(), 1000);
		obj = JsonUtil.createJSONObject(result);
		res = JsonUtil.getStringValue(obj, "Tag");

		// extranet failed: fall back to the intranet address
		if (!"1".equalsIgnoreCase(res)) {
			hlmipURL = new HlmipURL(intranetNet, "", "", Config.GET, connectionType);
			this.connection = ConnecitonFactory.createConnection(hlmipURL);
			result = this.connection.commonRequest(new HashMap<String, Object>(), 1000);
			obj = JsonUtil.createJSONObject(result);
			res = JsonUtil.getStringValue(obj, "Tag");

			if ("1".equalsIgnoreCase(res)) {
				extranetNet = intranetNet;
			} else {
				extranetNet = "";
			}

		}

		return extranetNet;
	}
	
	@Override
	public String postErrorInfo(String url, String connectionType, String paramStr) throws Exception {
		HlmipURL hmlipUrl = new HlmipURL(url, "", "", Config.POST, connectionType);
		return this.postErrorInfo(hmlipUrl, paramStr);
	}
	
	@Override
	public String postErrorInfo(HlmipURL hmlipUrl, String paramStr) throws Exception {
		// A string body needs a POST URL: over HTTP, a GET URL makes commonRequest throw
		// HLmipException; the wait time passed on is 0.
		this.connection = ConnecitonFactory.createConnection(hmlipUrl);
		return this.connection.commonRequest(paramStr);
	}

	@Override
	public String register(String url, String connectionType, String paramStr) throws Exception {
		HlmipURL hmlipUrl = new HlmipURL(url, "", "", Config.POST, connectionType);
		return this.register(hmlipUrl, paramStr);
	}
	
	@Override
	public String register(HlmipURL hlmipURL, String paramStr) throws Exception {
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		return this.connection.commonRequest(paramStr);
	}

	@Override
	public String register(String url, String connectionType, GetRegisteCodeParams paramObj) throws Exception {
		HlmipURL hmlipUrl = new HlmipURL(url, "", "", Config.POST, connectionType);
		return this.register(hmlipUrl, paramObj);
	}
	
	@Override
	public String register(HlmipURL hlmipURL, GetRegisteCodeParams paramObj) throws Exception {
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		// Unlike the string overloads, the map form follows the URL's request type, sending query
		// text for GET or posting the map for POST; over HTTP, a type that is neither gives an
		// empty string.
		return this.connection.commonRequest(MapUtil.ConvertObjToMap(paramObj));
	}

	@Override
	public String userRegistLogin(HlmipURL hlmipURL, String paramStr) throws Exception {
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		return this.connection.commonRequest(paramStr);
	}

	@Override
	public String userRegistLogin(String url, String connectionType, String paramStr) throws Exception {
		HlmipURL hmlipUrl = new HlmipURL(url, "", "", Config.POST, connectionType);
		return this.userRegistLogin(hmlipUrl, paramStr);
	}
	
	@Override
	public String userRegistLogin(HlmipURL hlmipURL, LoginRegisterParams paramObj) throws Exception {
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		return this.connection.commonRequest(MapUtil.ConvertObjToMap(paramObj));
	}

	@Override
	public String userRegistLogin(String url, String connectionType, LoginRegisterParams paramObj) throws Exception {
		HlmipURL hmlipUrl = new HlmipURL(url, "", "", Config.POST, connectionType);
		return this.userRegistLogin(hmlipUrl, paramObj);
	}

	/**
	 * Declares no checked exception, since the map overload of commonRequest throws none.
	 */
	@Override
	public String checkLogin(HlmipURL hlmipURL, LoginParams loginParams) {
		connection = ConnecitonFactory.createConnection(hlmipURL);
		Map<String, Object> paramMap = MapUtil.ConvertObjToMap(loginParams); 
		// Only the key names of the parameter map are logged, followed by the app id read straight
		// from loginParams.
		Log.v("core.jar", "LoginParams----->"+paramMap.keySet());
		Log.v("core.jar", "LoginParams.getAppid()----->"+loginParams.getAppid());
		return connection.commonRequest(paramMap);
	
	}

	@SuppressWarnings("null")
	@Override
	public UserInfo getUserInfo(HlmipURL hlmipURL) throws Exception {
		UserInfo userInfo = null;
		
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		String result = connection.commonRequest(new HashMap<String, Object>());
		// An empty response, including whitespace after trimming, or a null one (a ws connection)
		// gives a null UserInfo. A non-JSON reply makes the JSONObject constructor throw JSONException.
		if (result != null && !"".equals(result)) {
			// Each of the ten fields is read by its JSON key; a parse failure throws before the
			// method returns, so no partly filled UserInfo reaches the caller.
			userInfo = new UserInfo();
			JSONObject jhelp = new JSONObject(result);
			userInfo.setUserName(JsonUtil.getStringValue(jhelp, "UserName"));
			userInfo.setUserNum(JsonUtil.getStringValue(jhelp, "UserNum"));
			userInfo.setMobileNum(JsonUtil.getStringValue(jhelp, "MobileNum"));
			userInfo.setRealName(JsonUtil.getStringValue(jhelp, "RealName"));
			userInfo.setLastLoginDate(JsonUtil.getStringValue(jhelp, "LastLoginDate"));
			userInfo.setLastLoginEqmId(JsonUtil.getStringValue(jhelp, "LastLoginEqmId"));
			userInfo.setLastLoginPlace(JsonUtil.getStringValue(jhelp, "LastLoginPlace"));
			userInfo.setSex(JsonUtil.getStringValue(jhelp, "Sex"));
			userInfo.setBurks(JsonUtil.getStringValue(jhelp, "Burks"));
			userInfo.setRemark(JsonUtil.getStringValue(jhelp, "Remark"));
		}
		return userInfo;
	}
	
	@Override
	public UserInfo getUserInfo(String userUrl, String connectionType) throws Exception {
		HlmipURL hlmipURL  =  new HlmipURL(userUrl,"","",Config.GET,connectionType);
		return this.getUserInfo(hlmipURL);
	}

	/**
	 * Returns null without sending a request; version data comes from getVersionInof.
	 */
	@Override
	public String checkVersion() {
		return null;
	}

	/**
	 * Returns the reply text unparsed; over a ws connection it is null.
	 */
	@Override
	public String getVersionInof(HlmipURL hlmipURL) throws HLmipException {
		this.connection = ConnecitonFactory.createConnection(hlmipURL);
		return connection.commonRequest(new HashMap<String, Object>());
	}

	@Override
	public String getVersionInof(String url, String connectionType) throws HLmipException {
		HlmipURL hlmipURL  =  new HlmipURL(url,"","",Config.GET,connectionType);
		return this.getVersionInof(hlmipURL);
	}
}
