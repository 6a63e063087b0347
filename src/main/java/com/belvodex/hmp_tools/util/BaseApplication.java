/*
 * Application subclass that acts as a process-wide hub: it tracks open activities for a full exit,
 * lends one shared thread pool, and caches the network address, token and appId. The token and
 * appId setters write through to AppHelper, and the getters reload from it when blank. It works
 * out a device id by trying several hardware sources in turn, and it formats the latest location
 * from AMapLocationUtil into strings or a LatLonPoint. getInstance returns the platform-created
 * object once onCreate has stored it.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.AMapLocationInfo;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.method.BaseMethod;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {
    /**
     * Set in onCreate; until then getInstance constructs a separate object that the platform has
     * not started.
     */
    private static BaseApplication instance;

    private List<Activity> activityList = new LinkedList<Activity>();
    protected NetWorkURL netWorkUrl; // 网络地址
    // 保存的TOKEN
    private String token;
    private String deviceId;
    private String appId;

    private ExecutorService executorsService;

    public static synchronized BaseApplication getInstance() {
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    // 添加Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 移除已销毁的Activity（可能被添加过多次）
    public void removeActivity(Activity activity) {
        // An activity may have been added more than once, so removeAll with a singleton drops
        // every copy, where remove would drop only the first.
        activityList.removeAll(Collections.singleton(activity));
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 获取线程池服务
     *
     * @return
     */
    public ExecutorService getExecutorsService() {
        if (null == executorsService) {
            // The pool is built on first use with 7 threads and is then shared by every caller.
            executorsService = Executors.newFixedThreadPool(7);
        }
        return executorsService;
    }

    public void cleanNetWorkURL() {
        this.netWorkUrl = null;
    }


    public NetWorkURL getNetWorkURL() {
        // The address stays cached until cleanNetWorkURL clears it, and the next call rebuilds it
        // through BaseMethod.
        if (null == netWorkUrl) {
            netWorkUrl = BaseMethod.getRequestURL(this.getApplicationContext());
        }
        return netWorkUrl;
    }

    /**
     * 设置token
     *
     * @param _token
     */
    public void setToken(String _token) {
        AppHelper.getInstance().setToken(_token);
        this.token = _token;
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getToken() {
        // A blank cached token is refilled from AppHelper, which setToken also writes, so the
        // token still holds after this object is recreated.
        if (BaseStringUtil.isBlank(token)) {
            this.token = AppHelper.getInstance().getToken();
        }
        return token;
    }

    /**
     * 获取手机设备号
     *
     * @return
     */
    public String getDeviceId_2() {
        // The id stored in AppHelper is tried first. Each fallback below runs only while the
        // current id is blank or too uniform, meaning its distinct single characters join to fewer
        // than 3 or its distinct pairs join to fewer than 4. The sources are the telephony id,
        // then the WiFi MAC, then the Bluetooth MAC. Whatever id remains is saved back to
        // AppHelper.
        if (BaseStringUtil.isBlank(deviceId)) {
            deviceId = AppHelper.getInstance().getDeviceId();
        }
        // 设备号为空或过于单一时，依次尝试设备号、wifi 的mac地址、蓝牙的mac地址
        Log.i("TT", "tms   wifis  bltooths ");
        // For example, "000000000000000" gives "0" from DcLength(…, 1), length 1, so it is
        // rejected, while "123456" passes both checks.
        if (BaseStringUtil.isBlank(deviceId) || DcLength(deviceId, 1).length() < 3 || DcLength(deviceId, 2).length() < 4) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String tms = BaseStringUtil.GetString(tm.getDeviceId());
            deviceId = tms;
            Log.i("TT", "设备号 =" + deviceId);
        }
        if (BaseStringUtil.isBlank(deviceId) || DcLength(deviceId, 1).length() < 3 || DcLength(deviceId, 2).length() < 4) {
            WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // 去除MAC地址中的标识符“：”
            String wifis = info.getMacAddress().replace(":", "");
            deviceId = wifis;
            Log.i("TT", "wifi  mac 地址=" + deviceId);
        }
        if (BaseStringUtil.isBlank(deviceId) || DcLength(deviceId, 1).length() < 3 || DcLength(deviceId, 2).length() < 4) {
            BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no Bluetooth adapter the id becomes empty, which leaves it blank for the last
            // check.
            String bltooths = myBluetoothAdapter == null ? "" : BaseStringUtil.GetString(myBluetoothAdapter.getAddress()).replace(":","");
            deviceId = bltooths;
            Log.i("TT", "蓝牙 mac 地址 = " + deviceId);
        }
        // && binds tighter than ||, so the UUID is used when the id is blank, or when it is too
        // uniform on the one model named here.
        if (BaseStringUtil.isBlank(deviceId) || (DcLength(deviceId, 1).length() < 3 || DcLength(deviceId, 2).length() < 4)
                && Build.MODEL.equals("Lenovo YT-X703F")) {
            String UUid = getMyUUID();
            deviceId = UUid;
            Log.i("TT", "UUid= " + deviceId);
        }
        AppHelper.getInstance().setDeviceId(deviceId);
        return deviceId;
    }

    // 获取设备的uuid
    private String getMyUUID() {
        // Concatenating with "" turns a null serial or Android id into the text "null" instead of
        // throwing.
        String tmSerial = "" + Build.SERIAL;
        Log.i("TT", "tmSerial=" + tmSerial);
        String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Log.i("TT", "androidId=" + androidId);
        String uuid = tmSerial + androidId + "UUID";
        Log.i("TT", "uuid=" + uuid);
        return uuid.toUpperCase();
    }

    /**
     * 依次拼接所有不重复的指定长度子串
     *
     * @param diviceid
     * @param len      指定长度
     * @return
     */
    public String DcLength(String diviceid, int len) {
        //最后接入返回结果
        String backid = "";

        // Joins each distinct substring of length len in order of first appearance. The test is
        // contains on the joined string, so a substring that spans two joined pieces also counts
        // as seen. For "ababab" with len 2, "ab" and "ba" give "abba" (length 4); with len 1 the
        // result is "ab".
        for (int i = 0; i < (diviceid.length() - len + 1); i++) {
            if (!backid.contains(diviceid.substring(i, i + len))) {
                backid = backid + diviceid.substring(i, i + len);
            }
        }
        return backid;
    }

    /**
     * 设置appId
     *
     * @param _appId
     */
    public void setAppId(String _appId) {
        AppHelper.getInstance().setAppId(_appId);
        this.appId = _appId;
    }

    /**
     * 获取appId
     *
     * @return
     */
    public String getAppId() {
        if (BaseStringUtil.isBlank(appId)) {
            this.appId = AppHelper.getInstance().getAppId();
        }
        return appId;
    }

    /**
     * 获取最近定位信息
     *
     * @return
     */
    public AMapLocationInfo getAMapLocationInfo() {
        return AMapLocationUtil.getInstance().getAMapLocationInfo();
    }

    /**
     * 获取最近位置
     *
     * @return
     */
    public String getLatestLocation() {
        AMapLocationInfo location = AMapLocationUtil.getInstance().getAMapLocationInfo();

        String curLocation =
                  ";" + location.getProvince()
                + ";" + location.getCity()
                + ";" + location.getDistrict()
                + ";" + location.getStreet()
                + ";" + location.getLongitude()
                + ";" + location.getLatitude();
        // Six separators alone make length 6, so a location whose six fields are all empty returns
        // "" instead of ";;;;;;".
        if (curLocation.length() == 6) {
            curLocation = "";
        }
        return curLocation;
    }

    /**
     * 获取最近位置(不含经纬度)
     *
     * @return
     */
    public String getLatestLocationEx() {
        AMapLocationInfo location = AMapLocationUtil.getInstance().getAMapLocationInfo();

        String curLocation =
                ";" + location.getProvince()
                        + ";" + location.getCity()
                        + ";" + location.getDistrict()
                        + ";" + location.getStreet();
        // Same rule as getLatestLocation with four fields, so four bare separators become "".
        if (curLocation.length() == 4) {
            curLocation = "";
        }
        return curLocation;
    }

    /**
     * 获取详细位置 ,省份, 城市, 地区,街道
     * @return
     */
    public String getLatestLocationDetail(){
        AMapLocationInfo location = AMapLocationUtil.getInstance().getAMapLocationInfo();
        return location.getProvince()
                + location.getCity()
                + location.getDistrict()
                + location.getStreet();
    }

    /**
     * 获取最近位置的经纬度
     *
     * @return
     */
    public LatLonPoint getLatLonPoint() {
        AMapLocationInfo location = AMapLocationUtil.getInstance().getAMapLocationInfo();
        // The coordinates are kept as strings, so an empty or non-numeric value makes parseDouble
        // throw NumberFormatException.
        return new LatLonPoint(Double.parseDouble(location.getLatitude()),
                Double.parseDouble(location.getLongitude()));
    }

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getNetWorkType(Context context) {
        // The context argument is ignored; the Application's own system service is used.
        return getNetWorkType();
    }

    public String getNetWorkType() {
        String netWorkType = "";
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A connection that is neither WIFI nor MOBILE returns "", while no active connection
        // returns network_type3.
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                netWorkType = getString(R.string.network_type1);
            } else if (type.equalsIgnoreCase("MOBILE")) {
                netWorkType = getString(R.string.network_type2);
            }
        } else {
            netWorkType = getString(R.string.network_type3);
        }
        return netWorkType;
    }
}
