package com.belvodex.hmp_006.util;

import android.app.Activity;

/**
 * 界面切换动画工具类
 */
public class AnimUtils {

	/**
	 * 设置 activity 切换时进入、退出的动画，在 startActivity 或 finish 之后调用
	 * 
	 * @param activity
	 * @param enterAnim
	 *            进入的动画资源
	 * @param exitAnim
	 *            退出的动画资源
	 */
	public static void bothActivityAnim(Activity activity, int enterAnim, int exitAnim) {
		// Calling this before startActivity or finish does not affect that transition.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
