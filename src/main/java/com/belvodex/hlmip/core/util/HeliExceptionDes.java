/*
 * Message texts for HLmipException; E_103 and E_104 are used by HlmipURL.checkURL.
 */
package com.belvodex.hlmip.core.util;

public class HeliExceptionDes {
   public static String E_101="服务器连接失败";
   public static String E_102="找不到主机";
   public static String E_103="地址不能为空";
   public static String E_104="缺少 'http://'或'https://'";
}
