package com.belvodex.hmp_tools.interfaces;

/**
 * 等待层接口：BaseActivity 实现，提供进度对话框与等待层的打开、关闭
 */
public interface WaitLayerInterface {
    /**
     * 打开进度对话框
     *
     * @param msg 提示信息
     */
    void openProgressDlg(String msg);

    /**
     * 关闭进度对话框
     */
    void closeProgressDlg();

    /**
     * 显示等待层
     *
     * @param msg 提示信息
     */
    void showWaitLayer(String msg);

    /**
     * 关闭等待层
     */
    void closeWaitLayer();
}
