package com.belvodex.hmp_core.config;

/**
 * 新闻配置
 */
public class NewsConfig {
    // 每页条数
    public static final String PAGE_SIZE = "10";
}
