/*
 * Static helpers for request setup. One wraps the current API address from AppHelper in a
 * NetWorkURL; another reads the installed versionCode as a string. A protected hook starts a
 * CustomAsyncTask.
 */
package com.belvodex.hmp_tools.method;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

/**
 * 请求方法基类：服务器地址、版本号和异步任务的启动
 */
public class BaseMethod {

    /**
     * 当前服务器地址（AppHelper 中的设置，以 "/" 结尾）
     */
    public static NetWorkURL getRequestURL(Context context) {
        NetWorkURL netWorkURL = new NetWorkURL();
        netWorkURL.setConnectorURL(AppHelper.getInstance().getApiUrl());
        return netWorkURL;
    }

    /**
     * 已安装的版本号（versionCode），取不到时为 ""
     */
    public static String getVersionCode(Context context) {
        try {
            // Flag 0 asks for basic package info only, which is enough for versionCode.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressWarnings("rawtypes")
    protected void startTask(CustomAsyncTask task) {
        task.executeTask();
    }
}
