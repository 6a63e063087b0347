/*
 * Thin helpers over private SharedPreferences files. The getters supply fixed defaults, -1 for
 * ints and "0" for strings, so an unsaved key reads as a usable value.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PrefrenceUtil {

    public static SharedPreferences getPrefrence(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时为 -1
     */
    public static int getSPInt(SharedPreferences sp, String key) {
        return sp.getInt(key, -1);
    }

    public static void putIntExtra(SharedPreferences sp, String key, int value) {
        // commit writes to disk synchronously and blocks the calling thread until the write ends.
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 未保存时为 "0"（调用方按数值累计读取，如流量统计的本地累计字节数，未记录即为 0）
     */
    public static String getSpString(SharedPreferences sp, String key) {
        return sp.getString(key, "0");
    }
}
