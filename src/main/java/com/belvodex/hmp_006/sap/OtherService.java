/*
 * Makes two requests to the connector URL held by BaseApplication. getMapUserName sends token and
 * mapSys in the query and reads the Result field of the JSON reply. sapCall sends an object
 * serialized by the shared Gson and parses the reply into a ResultEntity. Both build an HlmipURL
 * and send through ConnecitonFactory.
 */
package com.belvodex.hmp_006.sap;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_006.config.Config;
import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.util.TTLogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他调用Service
 */
public class OtherService {
	private Context context;
	private TTDataBaseManager dbmanager;
	private Gson gson;

	public OtherService(Context context) {
		dbmanager = new TTDataBaseManager(context, Config.dbName,
				Config.DB_VER);
		this.context = context;
		gson = new Gson();
	}

	public OtherService() {
		dbmanager = new TTDataBaseManager(context, Config.dbName, Config.DB_VER);
		gson = new Gson();
	}

	/**
	 * 获取映射系统的用户名
	 */
	public String getMapUserName(String token, String mapSys)
			throws Exception {
		NetWorkURL netWorkUrl = BaseApplication.getInstance().getNetWorkURL();
		// Values are concatenated without URL encoding, e.g. token abc and mapSys X give
		// token=abc&mapSys=X.
		String URL = netWorkUrl.getConnectorURL() + Config.GETMAPUSERNAME
				+ "token=" + token+"&mapSys="+mapSys;

		HlmipURL url = new HlmipURL(URL, "", "", 1, Config.CONNECTIONWAY);
		HashMap<String, Object> map = new HashMap<String, Object>();
		String result = ConnecitonFactory.createConnection(url)
				.commonRequest(map);
		// A reply that is not JSON or lacks Result yields an empty string; request errors still
		// propagate.
		String mapUsername = "";
		try {
			JSONObject object = new JSONObject(result);
			mapUsername = object.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapUsername;
	}

	/**
	 * sap函数调用
	 */
	public ResultEntity sapCall(String token, Object obj)
			throws Exception {
			NetWorkURL netWorkUrl = BaseApplication.getInstance()
				.getNetWorkURL();
		String URL = netWorkUrl.getConnectorURL()
				+ Config.SAP_METHOD
				+ "?token=" + token;

		// The full input is logged at info level.
		String jsonstr = gson.toJson(obj);
		TTLogUtil.i("输入参数:" + jsonstr);

		HlmipURL url = new HlmipURL(URL, "","",
				0, Config.CONNECTIONWAY);
		String returnStr = ConnecitonFactory.createConnection(url)
				.commonRequest(jsonstr);
		TTLogUtil.i("返回值:" + returnStr);

		// Gson returns null for an empty reply and throws on malformed JSON.
		return gson.fromJson(returnStr,
				new TypeToken<ResultEntity>() {
				}.getType());
	}

}
