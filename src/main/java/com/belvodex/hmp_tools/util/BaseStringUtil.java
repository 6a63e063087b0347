/*
 * Static string helpers. They give blank checks that treat null and whitespace-only text alike,
 * null-to-empty conversion, and byte counts formatted with decimal or binary units.
 */
package com.belvodex.hmp_tools.util;

/**
 * 字符串工具
 */
public class BaseStringUtil {

    /**
     * null、"" 或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * null 转为 ""
     */
    public static String GetString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 字节数转为易读的大小，si 为 true 时按 1000 进位（kB、MB），否则按 1024（KiB、MiB）
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Counts below one unit skip the prefix, so 999 with si gives "999 B"; this also keeps exp
        // at 1 or more below.
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the unit power: 1536 bytes with si false gives log(1536)/log(1024) ≈ 1.06, so exp
        // is 1, the prefix is "Ki" and the result is "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
