/*
 * Builds and creates folders under the app's root folder, named by the rootpath string resource,
 * on external storage or in the internal files directory. The pathDir variants call getParentDir
 * for the base, append the root and an optional subfolder, then call createDir, which makes
 * missing parents first. deleteFile removes trees depth first, and runCommand runs a program and
 * waits for it.
 */
package com.belvodex.hmp_006.dbhelp;

import android.content.Context;
import android.os.Environment;

import com.belvodex.hmp_006.R;

import java.io.File;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Returns false as soon as any child fails to delete, leaving the rest in place; a path that
	 * does not exist also gives false.
	 */
	public static boolean deleteFile(File dir) {
		boolean result = false;
		File[] files;
		if (dir.exists()) {
			if (dir.isDirectory()) {
				files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					result = deleteFile(files[i]);
					if (!result) {
						return result;
					}
				}
			}
			// Runs after the children are gone, since File.delete fails on a non-empty directory.
			result = dir.delete();
		}
		
		return result;
	}
	
	/**
	 * type is a string resource id for the subfolder, and 0 means the root only: with id X the
	 * result is base/rootpath/X, created if missing.
	 */
	public static String pathDir(Context context,int type) {
		String sdPath = FileUtils.getParentDir(context);
		StringBuffer path = new StringBuffer();
		path.append(sdPath);
		path.append(File.separator);
		path.append(context.getString(R.string.rootpath));
		if (type != 0) {
			path.append(File.separator);
			path.append(context.getString(type));
		}
		String dirPath = path.toString();
		FileUtils.createDir(dirPath);
		System.out.println("-->dirPath:"+dirPath);
		return dirPath;
	}
	
	public static String pathDir(Context context,String fold) {
		String sdPath = FileUtils.getParentDir(context);
		StringBuffer path = new StringBuffer();
		path.append(sdPath);
		path.append(File.separator);
		path.append(context.getString(R.string.rootpath));
		if (fold != null) {
			path.append(File.separator);
			path.append(fold);
		}
		String dirPath = path.toString();
		FileUtils.createDir(dirPath);
		return dirPath;
	}

	/**
	 * SD卡上的某个文件夹，例如：/root的数据文件外目录
	 * @param context
	 * @param fold 子文件夹名称（rootpath中的）
	 * @return
	 */
	public static String sdParentDir(Context context,String fold) {
		// Uses external storage without checking db_save_sdcard or whether media is mounted.
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		
		StringBuffer path = new StringBuffer();
		path.append(sdPath);
		path.append(File.separator);
		path.append(context.getString(R.string.rootpath));
		if (fold != null) {
			path.append(File.separator);
			path.append(fold);
		}
		String dirPath = path.toString();
		FileUtils.createDir(dirPath);
		return dirPath;
	}

	/**
	 * 创建目录
	 */
	public static void createDir(String dirPath) {
		File d = new File(dirPath);
		// Parents are made first by recursion, since File.mkdir creates one level only; the mkdir
		// result is not returned.
		if (!d.exists()) {
			File father = d.getParentFile();
			if (!father.exists()) {
				FileUtils.createDir(father.getAbsolutePath());
			}
			d.mkdir();
		}
	}

	/**
	 * 根据不同的手机（是否支持SD卡）获取数据库存储的根目录
	 * @return
	 */
	public static String getParentDir(Context context) {
		String path = null;
		Boolean isSaveSD = context.getResources().getBoolean(R.bool.db_save_sdcard);
		if (isSaveSD) {
			// When external storage is not mounted the internal files directory is used, so the
			// base can differ between calls.
			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				//SD卡可用
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}else {
				path = context.getFilesDir().getAbsolutePath();
			}
		} else {
			path = context.getFilesDir().getAbsolutePath();
		}
		return path;
	}
	
	/**
	 * 运行shell命令,执行cat、chmod、ls、touch等shell命令，不要执行ps、top这样的实时不退出命令
	 * @param command 命令串
	 * @return true：执行成功；否则执行失败
	 */
	public static boolean runCommand(String command){
		Process process = null;
		// The command is split on whitespace and run without a shell, so quoting, pipes and
		// redirection are not interpreted.
		try {
			// Blocks until the command exits. Its output (errors merged in) is read to the end, so a
			// full pipe never stops the command. The exit status is not checked, so true only means
			// that starting and waiting did not throw.
			process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
			InputStream out = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (out.read(buffer) != -1) {
			}
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				// If start threw, process is still null and this call throws, which the empty
				// catch absorbs.
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

}
