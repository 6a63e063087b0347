/*
 * Builds a two-button confirmation dialog and shows short toasts.
 */
package com.tt.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 对话框与提示。
 */
public class TTDialogUtil {

	/**
	 * 确认对话框（图标、标题、内容、确定/取消两个按钮），由调用者 show()。
	 */
	public static Dialog createConfirmDialog(Context context, int iconId, String title, String message,
			String positiveBtnName, DialogInterface.OnClickListener positiveBtnListener,
			String negativeBtnName, DialogInterface.OnClickListener negativeBtnListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconId);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveBtnName, positiveBtnListener);
		builder.setNegativeButton(negativeBtnName, negativeBtnListener);
		// create() does not show the dialog, so the caller decides when; a null listener still
		// lets its button close the dialog.
		return builder.create();
	}

	/**
	 * 短时提示。
	 */
	public static void showMyToast(Context context, String message) {
		// Call this from a thread with a Looper, normally the main thread, as Toast requires.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
