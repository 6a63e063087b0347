package com.belvodex.hmp_core.config;

/**
 * 平台接口路径。接口地址（AppHelper.getApiUrl()）以 "/" 结尾，故这里的路径不以 "/" 开头。
 */
public class ApiConfig {
    // 接口前缀
    public static final String API = "api/";
    // SAP函数调用
    public static final String SAP_CALL = API + "SAPCall";
    // 异常信息提交
    public static final String SAVE_APP_EXCEPTION = API + "App/SaveAppException";
    // 文件管理（文件服务器上的目录）
    public static final String FILE_MANAGE = "FileManage";
}
