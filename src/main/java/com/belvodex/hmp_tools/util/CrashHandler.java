/*
 * Installs itself as the default uncaught-exception handler, keeping the previous handler for
 * exceptions it does not take. On a crash it opens a blocking system-alert dialog on a new Looper
 * thread and meanwhile builds a text report of time, app version, device model and stack traces.
 * Confirming the dialog posts the report as an ErrorInfo JSON to the exception API before exiting,
 * and cancelling exits at once. init must run before any crash so the context used by the dialog
 * and report exists.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.ErrorInfo;
import com.belvodex.hmp_tools.entity.NetWorkURL;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * UncaughtException处理类:当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public final String TAG = getClass().getSimpleName();

	/**
	 * A lazily created singleton, so init's handler and context are shared by all callers of
	 * getInstance.
	 */
	private static CrashHandler INSTANCE;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.init(context, "", "");
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param packageName
	 * @param arry
	 */
	public void init(Context context, String packageName, String arry) {
		this.mContext = context;
		// The previous handler is saved before replacing it so uncaughtException can hand
		// unhandled cases back to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so only then does the previous
		// handler run.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		LogHelper.e("CrashHandler", "",ex);

		if (ex == null) {
			return false;
		}
		// 在新线程中显示错误提示对话框
		new Thread() {
			@Override
			public void run() {
				// A new thread has no Looper, so prepare and loop give the AlertDialog a message
				// queue and keep this thread running while the dialog is up.
				Looper.prepare();
				showDialog(mContext);
				Looper.loop();
			}
		}.start();

		// The report is built after the dialog thread starts, but the button handlers read sbs
		// only when tapped, by which time it is normally filled.
		String versioninfo = getVersionInfo();
		String mobileInfo = getMobileInfo();

		String errorinfo = getErrorInfo(ex);

		String time = formatter.format(new Date());
		
		sbs.append(time);
		sbs.append("\n");
		sbs.append(versioninfo);
		sbs.append("\n");
		sbs.append(mobileInfo);
		sbs.append("\n");
		sbs.append(errorinfo);
		return true;
	}

	/**
	 * Accumulates the report across calls; it is read by the dialog's confirm handler.
	 */
	StringBuffer sbs = new StringBuffer();

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	// 获取外网地址
	public NetWorkURL getExtranet() {
		NetWorkURL conectionUrl = new NetWorkURL();
		conectionUrl.setFlag(1);

		// APP_TYPE 0 selects the test endpoints labelled "测试", and any other value selects the
		// production set labelled "正式".
		if (LocalConfig.APP_TYPE == 0) {
			conectionUrl.setConnectorURL("http://api.example:17777");
			conectionUrl.setWebURL("http://api.example:16666");
			conectionUrl.setFileURL("http://api.example:16666/" + ApiConfig.FILE_MANAGE);
			conectionUrl.setVersionType("测试");
			conectionUrl.setIMDomain("im-test.example");
			conectionUrl.setIMHost("im.example");
			conectionUrl.setIMPort(5222);
		} else {
			conectionUrl.setConnectorURL("http://api.example:18888");
			conectionUrl.setWebURL("http://api.example:15555");
			conectionUrl.setFileURL("http://api.example:14444");
			conectionUrl.setVersionType("正式");
			conectionUrl.setIMDomain("im.example");
			conectionUrl.setIMHost("im.example");
			conectionUrl.setIMPort(5222);
		}

		return conectionUrl;
	}
	
	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.warm_prompt);
		builder.setMessage(R.string.error_hint);
		builder.setPositiveButton(R.string.update,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						LogHelper.e(TAG, sbs.toString());
						new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									
									ErrorInfo errorInfo = new ErrorInfo();
									// The message field carries the time of sending, and the
									// report built in handleException goes into the stack trace
									// field.
									errorInfo.setType(3);
									
									errorInfo.setAppId(BaseApplication.getInstance().getAppId());
									errorInfo.setMessage(formatter.format(new Date()));

									errorInfo.setStackTrace(sbs.toString());

									
									// The device id is sent as a query parameter, while the
									// ErrorInfo JSON is the POST body.
									String url = AppHelper.getInstance().getApiUrl() + ApiConfig.SAVE_APP_EXCEPTION
											+ "?deviceId=" + BaseApplication.getInstance().getDeviceId_2();
									Gson g = new Gson();
									String inputParams = g.toJson(errorInfo);
									HlmipURL hu = new HlmipURL(url, "", "", Config.POST, "");
									String result = ConnecitonFactory.createConnection(hu).commonRequest(inputParams);
									
									LogHelper.e(TAG, result);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								} catch (InstantiationException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// In finally, so the app exits whether the upload succeeds or
									// throws.
									crachExit();
								}
							}

						}).start();

						
					}
				});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				crachExit();
			}
		});
		
		Dialog dialog = builder.create();
		// A system-alert window can show without a foreground Activity. Disabling cancel and
		// outside touch forces one of the two buttons, and both end in an exit.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void crachExit() {
		exitActivity();
		// Exit status 1 marks the crash path, where exit uses 0.
		System.exit(1);
	}

	/**
	 * 获取APP崩溃异常报告
	 * 
	 * @param ex
	 * @return
	 */
	private String getErrorInfo(Throwable ex) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause in the chain is printed again after the top-level trace until getCause
		// returns null.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return writer.toString();
	}

	private String getMobileInfo() {
		StringBuffer sb = new StringBuffer();

		sb.append(mContext.getString(R.string.mobile_info1) + Build.MODEL
				+ mContext.getString(R.string.mobile_info2) + Build.VERSION.RELEASE);
		sb.append("\n");
		return sb.toString();
	}

	private String getVersionInfo() {
		String versionInfo;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionInfo = mContext.getString(R.string.version_info1)+ pi.applicationInfo.loadLabel(pm) + mContext.getString(R.string.version_info2) + pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read package info falls back to the version_info3 string.
			versionInfo = mContext.getString(R.string.version_info3);
		}
		return versionInfo;
	}

	/**
	 * A static list separate from BaseApplication's list; exitActivity finishes only the
	 * activities added here.
	 */
	public static final List<Activity> activityList = new ArrayList<>();

	public void exit() {
		exitActivity();
		System.exit(0);
	}

	public void exitActivity() {

		if (null != activityList) {
			System.out.println("globleActivity:"
                    + activityList.hashCode() + "--------"
                    + activityList.size() + "-----");
			for (Activity activity : activityList) {
				activity.finish();
			}
		}
	}
}
