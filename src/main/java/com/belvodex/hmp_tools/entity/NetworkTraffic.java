/*
 * Public counters, read without accessors, of mobile-data and Wi-Fi bytes uploaded and downloaded.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 服务器记录的用户流量（字节）
 */
public class NetworkTraffic {
    public long GprsUpload;
    public long GprsDownload;
    public long WifiUpload;
    public long WifiDownload;
}
