/*
 * Bean describing one app exception to upload: an int type, the app ID, the message and the stack
 * trace as text. The capitalised field names are the keys Gson writes.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 提交到服务器的APP异常信息
 */
public class ErrorInfo {
    private int Type;
    private String AppId;
    private String Message;
    private String StackTrace;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }
}
