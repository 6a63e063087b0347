package com.belvodex.hmp_core.config;

import android.os.Environment;

import java.io.File;

/**
 * 本地配置
 */
public class LocalConfig {
    // 0：测试环境  1：正式环境
    public static final int APP_TYPE = 0;
    // 应用文件根目录（以分隔符结尾，其后接 appId）
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "helimip" + File.separator;
}
