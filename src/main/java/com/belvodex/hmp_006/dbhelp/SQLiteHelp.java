/*
 * Implements SQLiteManager on top of a SQLiteOpenHelper kept in a field. The constructor builds
 * the helper, getConn returns its writable database, and resetDBFile closes the database, deletes
 * the file and builds a new helper. The helper creates no tables and never upgrades, so the whole
 * schema comes from callers.
 */
package com.belvodex.hmp_006.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 系统保存方式：数据库放在应用的 databases 目录，由 SQLiteOpenHelper 打开
 */
public class SQLiteHelp implements SQLiteManager {
	private static final int DB_VERSION = 1;
	private Context context;
	private String dbName;
	private SQLiteOpenHelper helper;

	public SQLiteHelp(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
		createDB(dbName);
	}

	/**
	 * 建立数据库帮助类；数据库文件在第一次取连接时创建，表由使用者通过 execSQL 建立
	 */
	@Override
	public synchronized void createDB(String dbName) {
		helper = new SQLiteOpenHelper(context, dbName, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// 新库为空库，表由使用者通过 DBManager.execSQL 建立
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// 版本固定为 DB_VERSION，不会升级
			}
		};
	}

	/**
	 * 系统方式只有一种读写连接，conn_type 不区分
	 */
	@Override
	public SQLiteDatabase getConn(int conn_type) {
		// The first call creates the database file. conn_type is ignored.
		return helper.getWritableDatabase();
	}

	/**
	 * 删除数据库文件
	 */
	@Override
	public void deleteDB() {
		context.deleteDatabase(dbName);
	}

	/**
	 * 关闭连接，删除数据库文件后重新建立
	 */
	@Override
	public void resetDBFile() {
		// close runs first so that no open handle still points at the file being deleted. createDB
		// then replaces helper, so later getConn calls open a fresh, empty file.
		close();
		deleteDB();
		createDB(dbName);
	}

	@Override
	public void close() {
		if (helper != null) {
			helper.close();
		}
	}
}
