/*
 * Static string helpers that split image URLs at the last '/', derive thumbnail names and add the
 * token and location query parameters.
 */
package com.belvodex.hmp_tools.util;

public class UrlHelper {
    // 获取url文件名字
    public static String getUrlFileName(String imgPathStr) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        return imgPathStr.substring(imgPathStr.lastIndexOf('/') + 1);
    }

    // 获取url路径
    public static String getUrlPath(String imgPathStr) {

        return imgPathStr == null ? "" : imgPathStr
                .substring(0, imgPathStr.lastIndexOf('/') + 1);
    }

    // 在文件名前插入"s"得到小图URL
    public static String changeToSmallImgURL(String imgPathStr) {
        int lastLocation= imgPathStr.lastIndexOf('/');
        StringBuffer sb=new StringBuffer(imgPathStr);
        // Inserts "s" after the last '/', so "a/b.jpg" becomes "a/sb.jpg", and a bare "b.jpg"
        // becomes "sb.jpg".
        sb.insert(lastLocation+1,"s");
        return sb.toString();
    }

    //补全URL默认参数 token 和定位
    public static String appendDefaultParam(String url) {
        if(url!= null){
            // A '?' at index 0 is not counted, so such a URL gets a second '?'.
            if(url.indexOf('?') >0){
                url += "&";
            }else{
                url += "?";
            }
            url += "token=" + BaseApplication.getInstance().getToken();
            url += "&location=" + BaseApplication.getInstance().getLatestLocation();
        }
        return url;
    }

}
