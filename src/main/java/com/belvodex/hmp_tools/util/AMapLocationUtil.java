/*
 * Lazily created singleton that rebuilds an AMapLocationInfo from the "AMap" preferences on every
 * call, so the result reflects the latest write. Missing keys come back as "". It also formats
 * millisecond timestamps as text.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.hmp_tools.entity.AMapLocationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 读取 BaseActivity.onLocationChanged 写入 "AMap" 配置的最近定位
 */
public class AMapLocationUtil {
    private static AMapLocationUtil instance;

    private AMapLocationUtil() {
    }

    public static synchronized AMapLocationUtil getInstance() {
        if (null == instance) {
            instance = new AMapLocationUtil();
        }
        return instance;
    }

    /**
     * 最近定位信息，未定位时各项为 ""
     */
    public AMapLocationInfo getAMapLocationInfo() {
        // Nothing is cached, so a location written after the previous call is visible at once.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("AMap",
                Context.MODE_PRIVATE);
        AMapLocationInfo info = new AMapLocationInfo();
        info.setProvince(sp.getString("Province", ""));
        info.setCity(sp.getString("City", ""));
        info.setDistrict(sp.getString("District", ""));
        info.setStreet(sp.getString("Street", ""));
        info.setLongitude(sp.getString("Longitude", ""));
        info.setLatitude(sp.getString("Latitude", ""));
        return info;
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
     */
    public static String convertToTime(long time) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads. It uses the default time zone, so 0 gives 1970-01-01 08:00:00 under
        // UTC+8.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }
}
