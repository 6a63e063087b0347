/*
 * Reads a raw resource as a JSON string through JsonHelper and parses it with GsonHelper into a
 * MoreModel, which holds the menu entries and the about-us data.
 */
package com.belvodex.hmp_setting.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_setting.vo.MoreModel;
import com.belvodex.hmp_tools.util.GsonHelper;
import com.belvodex.hmp_tools.util.JsonHelper;

public class MenuItemUtils {
	public static MoreModel getMoreModel(Context context,int resid){
		String moreMenuStr = JsonHelper.getJsonStr4Raw(context,resid);
		return GsonHelper.getResult(moreMenuStr, new TypeToken<MoreModel>(){}.getType());
	}
}
