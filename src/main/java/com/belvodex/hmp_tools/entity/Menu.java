/*
 * Serializable bean for one menu permission, holding an ID and a name; the underscore-prefixed
 * fields match the JSON keys, so Gson can fill them.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 用户菜单权限，登录时随用户信息返回（JSON 键 _menuid、_menuname）
 */
public class Menu implements Serializable {
    private String _menuid;
    private String _menuname;

    public String get_menuid() {
        return _menuid;
    }

    public void set_menuid(String _menuid) {
        this._menuid = _menuid;
    }

    public String get_menuname() {
        return _menuname;
    }

    public void set_menuname(String _menuname) {
        this._menuname = _menuname;
    }
}
