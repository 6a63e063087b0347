/*
 * Checked exception carrying a message and an optional cause; HlmipURL throws it when its address
 * check fails.
 */
package com.belvodex.hlmip.core.util;

/**
 * 合力异常
 */
public class HLmipException extends Exception {

    public HLmipException(){

    }
    public HLmipException(String msg){
        super(msg);
    }
    public HLmipException(String msg, Throwable cause){
        super(msg, cause);
    }

}
