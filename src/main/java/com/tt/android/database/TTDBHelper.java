/*
 * Resolves the database directory once at class load and keeps one open SQLiteDatabase per
 * absolute path in a static map. getDatabase serves all callers under the class lock. It reuses a
 * cached handle while its file still exists; otherwise it creates the folder and file and caches
 * the new handle.
 */
package com.tt.android.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 本地 SQLite 文件的目录与打开。
 * 
 * DB_DIR 不需要 Context：
 * 在设备上 (Dalvik/ART) 是应用自己的数据库目录 /data/data/<包名>/databases，包名取自当前进程名；
 * 在桌面 JVM 上 (Robolectric) 是系统属性 tt.db.dir 给出的目录，没有给出时在 java.io.tmpdir 下为本 JVM
 * 新建一个目录名并写回 tt.db.dir，同一 JVM 中的各个测试、各个 Robolectric 沙箱都用这一个目录。
 * 
 * 同一个文件只打开一个 SQLiteDatabase（它本身线程安全），所有 TTDataBaseManager 共用；
 * 文件被删除后，下次使用时重新打开（新建）。
 */
public class TTDBHelper {

	private static final String DIR_PROPERTY = "tt.db.dir";

	public static final String DB_DIR = initDbDir();

	private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<String, SQLiteDatabase>();

	private TTDBHelper() {
	}

	private static String initDbDir() {
		if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/"
					+ currentPackageName() + "/databases";
		}
		String dir = System.getProperty(DIR_PROPERTY);
		if (dir == null) {
			dir = new File(System.getProperty("java.io.tmpdir"), "tt-db-"
					+ UUID.randomUUID().toString()).getAbsolutePath();
			// Properties is a Hashtable, so putIfAbsent is atomic: if another loader of this class
			// set the property first, its directory wins and both share it.
			Object previous = System.getProperties().putIfAbsent(DIR_PROPERTY, dir);
			if (previous != null) {
				dir = previous.toString();
			}
		}
		return new File(dir).getAbsolutePath();
	}

	/**
	 * 当前进程名（/proc/self/cmdline 的第一段），去掉 ":xxx" 子进程后缀即包名。
	 */
	private static String currentPackageName() {
		FileInputStream in = null;
		try {
			in = new FileInputStream("/proc/self/cmdline");
			byte[] buffer = new byte[256];
			int len = in.read(buffer);
			int end = 0;
			// The command line is NUL-separated, so the first segment ends at the first zero byte;
			// for "pkg:svc" the name read is "pkg:svc" and the result "pkg".
			while (end < len && buffer[end] != 0) {
				end++;
			}
			String name = new String(buffer, 0, end, "UTF-8").trim();
			int colon = name.indexOf(':');
			return colon < 0 ? name : name.substring(0, colon);
		} catch (IOException e) {
			// Thrown during static initialization, this surfaces as ExceptionInInitializerError
			// and leaves the class unusable.
			throw new IllegalStateException("无法取得进程名", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按绝对路径取得打开的数据库，必要时建立上级目录并创建文件；版本号不同时写入 version。
	 */
	static synchronized SQLiteDatabase getDatabase(String dbPath, int version) {
		File dbFile = new File(dbPath);
		SQLiteDatabase db = DATABASES.get(dbPath);
		if (db != null && db.isOpen()) {
			// A handle whose file was deleted is closed and replaced below, which recreates an
			// empty file.
			if (dbFile.exists()) {
				return db;
			}
			db.close();
		}
		File dir = dbFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		if (db.getVersion() != version) {
			db.setVersion(version);
		}
		DATABASES.put(dbPath, db);
		return db;
	}
}
