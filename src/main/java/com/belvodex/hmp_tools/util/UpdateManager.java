/*
 * Downloads a new installer package on a background thread while a progress dialog on the main
 * thread tracks it, then hands the finished file to the system installer. showDownloadDialog
 * builds the dialog, derives the URL and the target file, and starts downloadApk. The worker
 * thread talks back only through mHandler messages for progress, completion and failure, so all
 * dialog and activity work stays on the main looper. The volatile interceptFlag is the one value
 * shared across threads: the cancel button sets it, the read loop checks it before each chunk, and
 * the worker deletes the partial file when it is set.
 */
package com.belvodex.hmp_tools.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_tools.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版安装包并显示进度，下载完成后交给系统安装程序。
 * 下载地址与分享页给出的一致：AppHelper.getFileUrl() + 下载目录 + "/" + 安装包名。
 * 安装包保存在应用文件根目录 LocalConfig.ROOT_PATH + appId 的 update/ 下（更多页的缓存大小与清理包括它），
 * Android 7.0 起经 FileProvider（授权名：包名 + ".fileprovider"）
 * 交给安装程序。
 */
public class UpdateManager {
    /**
     * Message codes from the download thread to mHandler; a DOWN_UPDATE message carries the
     * percentage, 0 to 100, in arg1.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    private Context mContext;
    private ProgressDialog downloadDialog;
    private File apkFile;
    /** 用户取消下载 */
    private volatile boolean interceptFlag = false;

    /**
     * Bound to the main looper, so messages posted from the worker are handled where the dialog
     * may be touched. It relies on showDownloadDialog having created downloadDialog before any
     * message arrives.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    downloadDialog.setProgress(msg.arg1);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 显示下载进度对话框并开始下载；对话框的取消按钮中止下载
     */
    public void showDownloadDialog() {
        downloadDialog = new ProgressDialog(mContext);
        downloadDialog.setTitle(R.string.update_downloading);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMax(100);
        // Back and outside touches are ignored, so the negative button is the only way out during
        // a download. Pressing it dismisses the dialog and raises interceptFlag.
        downloadDialog.setCancelable(false);
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only raises the flag. The worker notices it at its next loop check,
                        // stops, sends no error toast and deletes the partial file.
                        interceptFlag = true;
                    }
                });
        downloadDialog.show();

        VersionControlHelper helper = VersionControlHelper.getInstance();
        String apkName = helper.getDownloadApkName();
        // For example, the file server base, then "/setup/android/" plus the app id, then "/" plus
        // the app id and ".apk". These join without doubled slashes because the folder part starts
        // with "/" and the base does not end with one.
        String apkUrl = AppHelper.getInstance().getFileUrl() + helper.getDownloadUrlEx()
                + "/" + apkName;
        // The package goes into an update folder under the app's root directory, and the file is
        // named after the package.
        File dir = new File(LocalConfig.ROOT_PATH + AppHelper.getInstance().getAppId(), "update");
        apkFile = new File(dir, apkName);
        downloadApk(apkUrl);
    }

    private void downloadApk(final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean finished = false;
                HttpURLConnection conn = null;
                InputStream is = null;
                OutputStream fos = null;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // A reply other than 200 is turned into an IOException, so it takes the same
                    // error path as a network failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " " + apkUrl);
                    }
                    // This is -1 when the server sends no length, and the check below then keeps
                    // progress at 0 for the whole download.
                    long length = conn.getContentLength();
                    is = conn.getInputStream();
                    // Creates the update folder if it is missing. If that fails, FileOutputStream
                    // throws on the next line and the error path runs.
                    apkFile.getParentFile().mkdirs();
                    fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[4096];
                    long count = 0;
                    // Starting at -1 makes the first chunk always post a message, even at 0%.
                    // After that a message is posted only when the whole percentage changes, so at
                    // most about 101 messages are sent rather than one per 4 KB chunk.
                    int lastProgress = -1;
                    int numread;
                    // The flag is tested before each read, so a cancel stops the download within
                    // one chunk.
                    while (!interceptFlag && (numread = is.read(buf)) != -1) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        // Uses long arithmetic so count * 100 cannot overflow. For example,
                        // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                        int progress = length > 0 ? (int) (count * 100 / length) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mHandler.obtainMessage(DOWN_UPDATE, progress, 0).sendToTarget();
                        }
                    }
                    // If the cancel lands during the last read, the loop still ends normally, but
                    // finished stays false.
                    finished = !interceptFlag;
                } catch (IOException e) {
                    e.printStackTrace();
                    // An exception raised after the user cancelled shows no toast, because the
                    // dialog is already gone.
                    if (!interceptFlag) {
                        mHandler.sendEmptyMessage(DOWN_ERROR);
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after finally, so the output stream is closed before DOWN_OVER makes the
                // installer open the file.
                if (finished) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                } else if (interceptFlag) {
                    // 取消时删除未下载完的文件
                    apkFile.delete();
                }
            }
        }).start();
    }

    /**
     * 打开系统安装程序安装下载的安装包
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets mContext be a non-activity context when the installer is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
