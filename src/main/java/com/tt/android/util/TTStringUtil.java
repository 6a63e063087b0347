/*
 * Formats the current date or time and the first or last day of a month in the current year, and
 * offers small string helpers. Each call builds its own SimpleDateFormat, so the methods share no
 * state.
 */
package com.tt.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 字符串与日期工具。日期格式 yyyy-MM-dd，日期时间格式 yyyy-MM-dd HH:mm:ss
 * （提交 SAP 前由 StringTool.Stringsub 去掉分隔符）。
 */
public class TTStringUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前日期，如 2015-03-08。
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 当前日期时间，如 2015-03-08 14:05:09。
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat(DATETIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 日期时间中空格后的时间部分："2015-03-08 14:05:09" 得 "14:05:09"；没有空格时原样返回。
	 */
	public static String getAftPartOfDatetime(String datetime) {
		int index = datetime.indexOf(' ');
		if (index < 0) {
			return datetime;
		}
		return datetime.substring(index + 1);
	}

	/**
	 * 36 位 UUID（含 "-"）。
	 */
	public static String generate36UUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * null 或去掉首尾空白后为空。
	 */
	public static boolean isNullorEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 今年第 month 月（0 为一月 … 11 为十二月）的第一天，yyyy-MM-dd。
	 */
	public static String getFirstDayofMouth(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// A month outside 0 to 11 rolls into a neighbouring year, since Calendar is lenient by
		// default; 12 gives January of the next year.
		calendar.set(Calendar.MONTH, month);
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 今年第 month 月（0 为一月 … 11 为十二月）的最后一天，yyyy-MM-dd。
	 */
	public static String getLastDayofMouth(int month) {
		Calendar calendar = Calendar.getInstance();
		// Setting the day to 1 before the month matters here. On the 31st, moving to month 1 would
		// otherwise give February 31, which the lenient Calendar rolls into March, and
		// getActualMaximum would then return March's 31.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
	}
}
