package com.belvodex.hmp_006.util;

/**
 * 字符串工具类
 */
public class StringTool {

	/**
	 * 去掉日期、时间中的分隔符，得到SAP使用的格式，
	 * 例如 "2024-03-05" 得到 "20240305"，"08:15:30" 得到 "081530"。
	 * 已经去掉分隔符的值原样返回，null 返回 ""。
	 */
	public static String Stringsub(String str) {
		if (str == null) {
			return "";
		}
		// Every hyphen, colon, slash and whitespace character is removed, wherever it appears. For
		// example, "a-b c/d:e" gives "abcde".
		return str.replaceAll("[-:/\\s]", "");
	}
}
