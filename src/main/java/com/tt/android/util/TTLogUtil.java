/*
 * Writes info and error lines under one fixed tag.
 */
package com.tt.android.util;

import android.util.Log;

/**
 * 日志输出（android.util.Log），统一标签。
 */
public class TTLogUtil {

	private static final String TAG = "TTLog";

	public static void i(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
