/*
 * Wraps one indeterminate ProgressDialog that is created on the first show and reused after that,
 * so repeated show calls change only its message instead of stacking dialogs. The two cancel flags
 * are fixed at construction and applied when the dialog is created. Subclasses can choose other
 * flags through the protected constructor. close does nothing before any show or while the dialog
 * is hidden.
 */
package com.belvodex.hmp_tools.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待层：一个模态的进度对话框，show 时才创建，之后复用同一个对话框
 */
public class WaitLayer {
    protected Context context;
    protected ProgressDialog progressDialog;
    /** 返回键能否关闭 */
    protected boolean cancelable;
    /** 点击对话框外部能否关闭 */
    protected boolean canceledOnTouchOutside;

    /**
     * 返回键可关闭，点击外部不关闭
     */
    public WaitLayer(Context context) {
        // Back closes the dialog, and touches outside it do not.
        this(context, true, false);
    }

    protected WaitLayer(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 显示不带提示文字的等待层
     */
    public void show() {
        show("");
    }

    /**
     * 显示等待层；已显示时只更新提示文字
     *
     * @param msg 提示信息
     */
    public void show(String msg) {
        // The flags are read only here, so changing the fields after the first show does not
        // affect the existing dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        // The message is set on every call, so calling show() while the dialog is up clears its
        // text to "".
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭等待层
     */
    public void close() {
        // Dismisses but keeps the dialog object, so the next show reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
