package com.belvodex.hmp_006.util;

/**
 * 版本控制信息，Config.control 的类型。
 * 应用中没有代码读写它的成员，版本信息由 hmp_tools 的 VersionControlHelper 提供。
 */
public class VersionControl {
}
