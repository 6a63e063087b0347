package com.belvodex.hlmip.core.util;

/**
 * Categories of connection failure.
 */
public enum ExceptionEnum {
    hostNotFound, // 找不到主机
    urlError, //地址错误
    protocolError //协议错误
}
