package com.belvodex.hlmip.core.systemmgr.vo;

/**
 * 登录参数类
 */
public class LoginParams extends  BaseLoginParams {

}
