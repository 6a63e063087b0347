/*
 * Holds the single in-memory description of the installed version and derives the installer's
 * download path. Each getter prefers the VersionEntity stored by setLocalVersion and otherwise
 * falls back: the version number and update date come from the installed package, and the title
 * and remark become empty. The download folder and the file name are both built from
 * BaseApplication's app id.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.method.BaseMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地（已安装）版本信息与安装包下载地址。
 * 本地版本的说明（标题、更新日期、备注）由服务器按本地版本号返回后通过 setLocalVersion 存入；
 * 未存入时版本号与更新日期取自已安装的包，标题与备注为空。
 */
public class VersionControlHelper {
    private static VersionControlHelper instance;

    private VersionEntity localVersion;

    private VersionControlHelper() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still share one instance and one
     * stored localVersion.
     */
    public static synchronized VersionControlHelper getInstance() {
        if (instance == null) {
            instance = new VersionControlHelper();
        }
        return instance;
    }

    /**
     * 存入服务器返回的本地版本信息
     */
    public void setLocalVersion(VersionEntity localVersion) {
        this.localVersion = localVersion;
    }

    /**
     * 本地版本号
     */
    public String getVersion() {
        // A blank version from the server counts as missing, so it falls back to the installed
        // package's version code.
        if (localVersion != null && BaseStringUtil.isNotBlank(localVersion.getVersion())) {
            return localVersion.getVersion();
        }
        return BaseMethod.getVersionCode(BaseApplication.getInstance());
    }

    /**
     * 本地版本标题
     */
    public String getVersionTitle() {
        return localVersion != null ? localVersion.getVersionTitle() : "";
    }

    /**
     * 本地版本更新日期（yyyy-MM-dd）
     */
    public String getUpdateDate() {
        // A blank date from the server also falls back, here to the package's last install or
        // update time.
        if (localVersion != null && BaseStringUtil.isNotBlank(localVersion.getUpdateDate())) {
            return localVersion.getUpdateDate();
        }
        Context context = BaseApplication.getInstance();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime is epoch milliseconds. A new formatter is made on each call, so no
            // SimpleDateFormat instance is shared between threads.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(pi.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 本地版本备注
     */
    public String getRemark() {
        return localVersion != null ? localVersion.getRemark() : "";
    }

    /**
     * 安装包所在目录，接在文件服务地址（AppHelper.getFileUrl()，不以“/”结尾）之后，
     * 以“/”开头、不以“/”结尾
     */
    public String getDownloadUrlEx() {
        // For example, an app id of "demo" gives "/setup/android/demo".
        return "/setup/android/" + BaseApplication.getInstance().getAppId();
    }

    /**
     * 安装包文件名
     */
    public String getDownloadApkName() {
        // For example, an app id of "demo" gives "demo.apk".
        return BaseApplication.getInstance().getAppId() + ".apk";
    }
}
