/*
 * Holds the app's server endpoints and request defaults as static strings. The static initializer
 * picks ports, hosts and a version label from NET_TYPE, then builds every URL from BASE_HOST,
 * BASE_PORT and DOW_HOST. changeNetWork later swaps only the hosts and rebuilds the derived URLs,
 * so callers should read URLs after any switch rather than caching them. GetSysDefaultPassParams
 * packages the app id and the device and user fields for requests.
 */
package com.belvodex.hmp_006.config;

import android.os.Environment;
import android.util.Log;

import com.belvodex.hmp_006.util.VersionControl;
import com.tt.android.database.TTDBHelper;

import java.io.File;
import java.util.HashMap;

public class Config {

	/** 版本号 */
	public static int DB_VER = 1;

	/** 数据库名 */
	public static final String dbName = TTDBHelper.DB_DIR + File.separator
			+ "heli_trace.db";

	/**
	 * NET_TYPE selects the environment in both the initializer and changeNetWork: 0 takes the test
	 * branch and 1 the production branch, while in the initializer any other value leaves ports
	 * and hosts empty.
	 */
	private static int NET_TYPE = 0;
	private static String BASE_PORT = "", BASE_HOST = "";
	public static String versionType = "";
	private static String DOWNPIC_PORT = "";
	private static String DOW_HOST = "";
	public static VersionControl control;

	/**
	 * Scheme prefix for every host string; the initializer and changeNetWork both read it, so a
	 * change affects only URLs built afterwards.
	 */
	public static String CONNECTIONWAY = "http";
	public static String GETMAPUSERNAME="api/GetMapUserName?";
	/**
	 * These literal values are overwritten in the static initializer, which rebuilds SAPCALL and
	 * CHECKSTATE from BASE_HOST and BASE_PORT.
	 */
	public static String CHECKSTATE="http://203.0.113.10:17777/api/CheckSAPStatus?";
	//SAP地址
	public static String SAPCALL="http://203.0.113.10:17777/api/SAPCall";
	/**
	 * Path suffixes appended after host and port; the leading slash is needed because the host
	 * string ends with the port, not a slash.
	 */
	public static String SAPMETHOD="/api/SAPCall";

	public static String GETMAPUSERNAMEMETHOD="/api/GetMapUserName?";
	public static String SAPSTATEMETHOD="/api/CheckSAPStatus?";
	public static String SAP_METHOD="api/SAPCall";

	// 服务器连接地址
	public static String ORIGINAL_HOST;
	public static String GETNEWSLIST;
	public static String GETNEWSPICLIST;
	public static String DOWLOADPIC;
	public static String APPID;
	public static String AppUrl;
	public static String NETWORKLINETEST;
	private static String HOST;
	private static String BG_HOST;
	public static String WSNameSpace;
	public static String POSTERRORINFO;
	public static String APPQUICKMARKDOWNLOAD;
	// SAP 命名空间
	public static String NameSpace;
	public static String MethodName;
	public static String SOAP_ACTION;
	public static String WEB_URL;
	// 用于用户是否有效喝重设密码
	public static String WS_USERINVALIDURL;

	public static String APPQUICKMARK;
	public static String imagename = "";
	public static String imagePath = Environment.getExternalStorageDirectory()
			.getPath() + "/helimip/image/";

	public static String username = "";
	public static String phoneNumber = "";
	public static String DEVICEID = "";
	// 以下是追加的APIURL
	// app新闻产品查询接口
	public static String PRODUCTSERCHURL;
	// 用户登录接口
	public static String USERLOGINURL;
	public static String USERREGIST;
	public static String USERREGISTLOGIN;

	// 版本更新接口

	public static String VERSIONUPDATE;
	// 备件班组接口

	// 获取备件出库完工信息
	public static String SPARTFINISHWORKBG;
	// 备件出库完工信息录入接口
	public static String SPARTFINISHSUBSAP;
	// 备件完工工作查询
	public static String SPART_RECODE_SEARCH;
	// 新增备件完工接口
	public static String SPART_SYNC_PATH;

	// 司机班组接口
	public static String DOC_RECODE_SEARCH;
	public static String DOC_SYNC_PATH;
	public static String DOCFINISHWORKBG;
	public static String DOCFINISHWORKSUBSAP;
	public static String DOCRECORDQUERY;
	public static String PERSONALINFORMATION;

	static {

		// With NET_TYPE at its declared 0, this branch sets BASE_PORT to 17777 and DOWNPIC_PORT to
		// 16666. ORIGINAL_HOST becomes the base host plus ":17777", and SAPCALL becomes that plus
		// "/api/SAPCall".
		if (NET_TYPE == 0) { // 测试环境
			BASE_PORT = "17777";
			DOWNPIC_PORT = "16666";
			versionType = "测试版";
			BASE_HOST = CONNECTIONWAY + "://203.0.113.10";
			DOW_HOST = CONNECTIONWAY + "://203.0.113.10";
		} else if (NET_TYPE == 1) { // 正式环境
			BASE_PORT = "18888";
			DOWNPIC_PORT = "15555";
			versionType = "正式版";
			BASE_HOST = CONNECTIONWAY + "://203.0.113.10";
			DOW_HOST = CONNECTIONWAY + "://203.0.113.10";
		}

		SAPCALL=BASE_HOST+":"+BASE_PORT+SAPMETHOD;
		GETMAPUSERNAME="api/GetMapUserName?";
		CHECKSTATE=BASE_HOST+":"+BASE_PORT+SAPSTATEMETHOD;

		ORIGINAL_HOST = BASE_HOST + ":" + BASE_PORT;

		// Downloads use their own host and port, and the string ends with a slash, so AppUrl
		// appends "setup/android/HMP_006/" directly.
		DOWLOADPIC = DOW_HOST + ":" + DOWNPIC_PORT + "/";

		APPID = "HMP_006";
		AppUrl = DOWLOADPIC + "setup/android/" + APPID + "/";
		NETWORKLINETEST = ORIGINAL_HOST + "/api/CheckApiStatus?appId=" + APPID;
		// SAP接口信息
		HOST = ORIGINAL_HOST + "/api/";
		// BG_HOST inserts the app id before /api/, giving ORIGINAL_HOST + "/HMP_006/api/", which
		// all the team endpoints below build on.
		BG_HOST = ORIGINAL_HOST + "/" + APPID + "/api/";


		// 公共
		WSNameSpace = "http://tempuri.org/";
		POSTERRORINFO = HOST + "App/SaveAppException";
		APPQUICKMARKDOWNLOAD = HOST + "hlmip.apk";
		// 说明SAP命名空间
		NameSpace = "urn:sap-com:document:sap:rfc:function";
		// SAP系统中的方法名
		MethodName = "ZMES_DELETEDAYS";
		// SOAP_ACTION joins the namespace and method name with a slash; neither depends on the
		// host, so changeNetWork does not rebuild it.
		SOAP_ACTION = NameSpace + "/" + MethodName;
		WEB_URL = ORIGINAL_HOST + "/home/app";

		// 用于用户是否有效喝重设密码
		WS_USERINVALIDURL = HOST + "Validate.asmx";

		// 以下是追加的APIURL
		// !!!!!!!!包含参数时接口末尾务必加？号
		// 扫描二维码地址
		APPQUICKMARK = "";

		// These request identity fields start empty and are read by GetSysDefaultPassParams.
		username = "";
		phoneNumber = "";
		DEVICEID = "";
		// app新闻产品查询接口
		PRODUCTSERCHURL = HOST + "smp001_ashx/DP_SearchProdList.ashx";
		USERLOGINURL = HOST + "Login";
		USERREGIST = HOST + "register";
		USERREGISTLOGIN = HOST + "RegisterNext";
		// 版本更新接口
		VERSIONUPDATE = HOST + "App/GetVersion?appId=";

		// 备件班组接口

		// 获取备件出库完工信息
		SPARTFINISHWORKBG = BG_HOST + "GetPartInfo?";
		// 备件出库完工信息录入接口
		SPARTFINISHSUBSAP = BG_HOST + "SavePartWork?Token=";
		// 备件完工信息查询
		SPART_RECODE_SEARCH = BG_HOST + "SearchPartWork?Token=";
		// 新增备件完工接口
		SPART_SYNC_PATH = BG_HOST + "SyncPartWork?Token=";

		// 司机班组接口
		DOC_RECODE_SEARCH = BG_HOST + "SearchForkmanWork?Token=";
		DOC_SYNC_PATH = BG_HOST + "SyncForkmanWork?Token=";
		DOCFINISHWORKBG = BG_HOST + "GetForkmanInfo?";
		DOCFINISHWORKSUBSAP = BG_HOST + "SaveForkmanWork";
		DOCRECORDQUERY = BG_HOST + "SearchForkmanWork?";
		PERSONALINFORMATION = BG_HOST + "GetMesUserInfo?";
		// 新闻列表
		GETNEWSLIST = HOST + "smp001_ashx/GetNewsList.ashx";
		// 新闻动态图
		GETNEWSPICLIST = HOST + "smp001_ashx/GetTopNNewsPicture.ashx";

	}

	/**
	 * Flag 0 and flag 1 each choose a pair of hosts for the current NET_TYPE. Ports are never
	 * changed, and any other flag keeps the current hosts but still rebuilds every URL below.
	 */
	public static void changeNetWork(int flag) {
		switch (flag) {
		case 0:
			if (NET_TYPE == 0) { // 内网-测试环境
				BASE_HOST = CONNECTIONWAY + "://10.2.0.72";
				DOW_HOST = CONNECTIONWAY + "://10.2.0.72";
			} else if (NET_TYPE == 1) { // 内网-正式环境
				BASE_HOST = CONNECTIONWAY + "://10.2.1.85";
				DOW_HOST = CONNECTIONWAY + "://10.2.0.72";
			}
			break;
		case 1:
			// Logs ORIGINAL_HOST before it is rebuilt, so the value shown is the host in use
			// before the switch.
			Log.e("请求验证网络", "操作步骤1.2" + ORIGINAL_HOST);
			if (NET_TYPE == 0) { // 外网-测试环境
				BASE_HOST = CONNECTIONWAY + "://203.0.113.10";
				DOW_HOST = CONNECTIONWAY + "://203.0.113.10";
			} else if (NET_TYPE == 1) { // 外网-正式环境
				BASE_HOST = CONNECTIONWAY + "://mip.example";
				DOW_HOST = CONNECTIONWAY + "://203.0.113.10";
			}
			break;
		}
		SAPCALL=BASE_HOST+":"+BASE_PORT+SAPMETHOD;
		CHECKSTATE=BASE_HOST+":"+BASE_PORT+SAPSTATEMETHOD;
		// Order matters from here on: ORIGINAL_HOST must be set before HOST and BG_HOST, and
		// DOWLOADPIC before AppUrl, because each later string is concatenated from the earlier
		// one.
		ORIGINAL_HOST = BASE_HOST + ":" + BASE_PORT;

		NETWORKLINETEST = ORIGINAL_HOST + "/api/CheckApiStatus?appId=" + APPID;

		// 新闻图片 标题 列表
		DOWLOADPIC = DOW_HOST + ":" + DOWNPIC_PORT + "/";
		AppUrl = DOWLOADPIC + "setup/android/" + APPID + "/";

		HOST = ORIGINAL_HOST + "/api/";
		BG_HOST = ORIGINAL_HOST + "/" + APPID + "/api/";

		// Only host-derived fields are rebuilt; GETMAPUSERNAME, APPQUICKMARK, WSNameSpace, the
		// SOAP names and the identity fields keep their values.
		APPQUICKMARKDOWNLOAD = HOST + "hlmip.apk";
		// 用于用户是否有效喝重设密码
		WS_USERINVALIDURL = HOST + "Validate.asmx";

		WEB_URL = ORIGINAL_HOST + "/home/app";

		// 以下是追加的APIURL
		// !!!!!!!!包含参数时接口末尾务必加？号

		// app新闻产品查询接口
		PRODUCTSERCHURL = HOST + "smp001_ashx/DP_SearchProdList.ashx";
		USERLOGINURL = HOST + "Login";

		USERREGIST = HOST + "register";
		USERREGISTLOGIN = HOST + "RegisterNext";
		// 版本更新接口
		VERSIONUPDATE = HOST + "App/GetVersion?appId=";
		POSTERRORINFO = HOST + "App/SaveAppException";

		// 备件班组接口

		// 获取备件出库完工信息
		SPARTFINISHWORKBG = BG_HOST + "GetPartInfo?";
		// 备件出库完工信息录入接口
		SPARTFINISHSUBSAP = BG_HOST + "SavePartWork?Token=";
		// 备件完工信息查询
		SPART_RECODE_SEARCH = BG_HOST + "SearchPartWork?Token=";
		// 新增备件完工接口
		SPART_SYNC_PATH = BG_HOST + "SyncPartWork?Token=";

		// 司机班组接口
		DOC_RECODE_SEARCH = BG_HOST + "SearchForkmanWork?Token=";
		DOC_SYNC_PATH = BG_HOST + "SyncForkmanWork?Token=";
		DOCFINISHWORKBG = BG_HOST + "GetForkmanInfo?";
		DOCFINISHWORKSUBSAP = BG_HOST + "SaveForkmanWork";
		DOCRECORDQUERY = BG_HOST + "SearchForkmanWork?";

		PERSONALINFORMATION = BG_HOST + "GetMesUserInfo?";
		GETNEWSLIST = HOST + "smp001_ashx/GetNewsList.ashx";
		GETNEWSPICLIST = HOST + "smp001_ashx/GetTopNNewsPicture.ashx";
	}

	/**
	 * 获取默认参数
	 * */
	public static HashMap<String, String> GetSysDefaultPassParams() {
		// Builds a new map on each call from the current APPID, DEVICEID, username and
		// phoneNumber; loginplace is always sent empty, and fields that were never set go out as
		// empty strings.
		HashMap<String, String> MapParms = new HashMap<String, String>();
		MapParms.put("appid", APPID);
		MapParms.put("equipmentid", DEVICEID);
		MapParms.put("username", username);
		MapParms.put("mobilenum", phoneNumber);
		MapParms.put("loginplace", "");
		return MapParms;
	}

}
