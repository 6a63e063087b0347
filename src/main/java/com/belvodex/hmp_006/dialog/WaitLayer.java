package com.belvodex.hmp_006.dialog;

import android.content.Context;

/**
 * 等待层，可设置是否可取消
 */
public class WaitLayer extends com.belvodex.hmp_tools.util.WaitLayer {

	/**
	 * @param context
	 * @param cancelable
	 *            返回键是否可关闭
	 * @param canceledOnTouchOutside
	 *            点击外部是否可关闭
	 */
	public WaitLayer(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
		super(context, cancelable, canceledOnTouchOutside);
	}

	/**
	 * 关闭等待层
	 */
	public void closeDialog() {
		// This is only another name for close(), under the name used in this package.
		close();
	}
}
