/*
 * Holds a service base address, a method path, a token and a request type, and joins them into the
 * final request address when getUrl is called. Every constructor chains down to the two-argument
 * one. That means the address check always runs first, and a rejected address throws
 * HLmipException before token, method or connectionType are assigned.
 */
package com.belvodex.hlmip.core.systemmgr.vo;

import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hlmip.core.util.HLmipException;
import com.belvodex.hlmip.core.util.HeliExceptionDes;

import java.io.Serializable;

public class HlmipURL implements Serializable {
    private String method="";
    private String token="";
    private int requestType=Config.GET;
    private String url="";
    private String connectionType="http";

    public String getConnectionType() {
        return connectionType;
    }

    public HlmipURL(String url,int type) throws HLmipException {

        // The stored address is trimmed, so leading or trailing spaces do not defeat the prefix
        // check.
        this.url=url.trim();
        this.requestType=type;
        checkURL(url.trim());
    }
    public HlmipURL(String url,String token,int type) throws HLmipException{
        this(url,type);
        this.token=token;
    }
    public HlmipURL(String url,String token,String method,int type) throws HLmipException {
        this(url,token,type);
        this.method=method;
    }
    public HlmipURL(String url,String token,String method,int type,String connectionType) throws HLmipException {
        this(url,token,type);
        this.connectionType=connectionType;
        this.method=method;
    }

    private void checkURL(String checkurl) throws HLmipException {
        int httpIndex;
        int httpsIndex;

        if(checkurl==null)
         throw new HLmipException(HeliExceptionDes.E_103);

        httpIndex = checkurl.indexOf("http://");
        httpsIndex = checkurl.indexOf("https://");

        if((httpIndex!=0)&&(httpsIndex!=0)) //说明没有在开始位置查到'http://'或'https://'
            throw new HLmipException(HeliExceptionDes.E_104);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        String tmp_url=url+method;
        if (token!=null&&!"".equalsIgnoreCase(token)){
            tmp_url=tmp_url+"?token="+token;
        }
        System.out.println("<<<<<<>>>>>>>>:"+tmp_url);
        return tmp_url;
    }

    public int getRequestType() {
        return requestType;
    }
}
