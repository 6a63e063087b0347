/*
 * Stores a list of non-standard items as one Gson JSON string per tag in a private
 * SharedPreferences file, and reads it back. Saving replaces the whole list under that tag rather
 * than merging into it.
 */
package com.belvodex.hmp_006.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 把非标采集项列表以 JSON 保存在 SharedPreferences 中，重新打开界面时取回
 */
public class ListDataSave {
	private SharedPreferences preferences;
	private Gson gson = new Gson();

	/**
	 * @param context
	 * @param preferenceName
	 *            SharedPreferences 文件名
	 */
	public ListDataSave(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * 保存列表，覆盖 tag 下原有的数据
	 */
	public void setDataList(String tag, List<HLUnStandardEntity> datalist) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(tag, gson.toJson(datalist));
		// commit writes before it returns, so a getDataList call made afterwards sees the new
		// list.
		editor.commit();
	}

	/**
	 * 取出 tag 下保存的列表，没有保存过或数据无法解析时返回空列表
	 */
	public List<HLUnStandardEntity> getDataList(String tag) {
		List<HLUnStandardEntity> datalist = new ArrayList<HLUnStandardEntity>();
		String strJson = preferences.getString(tag, null);
		if (strJson == null) {
			return datalist;
		}
		try {
			// The TypeToken keeps the element type, so items come back as HLUnStandardEntity
			// objects and not as generic maps. A stored JSON null parses to null, which is why
			// saved is checked.
			List<HLUnStandardEntity> saved = gson.fromJson(strJson,
					new TypeToken<List<HLUnStandardEntity>>() {
					}.getType());
			if (saved != null) {
				datalist.addAll(saved);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return datalist;
	}
}
