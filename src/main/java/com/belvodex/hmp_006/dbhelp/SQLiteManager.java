/*
 * Backend contract DBManager delegates to: create, connect to, delete, reset and close the
 * database.
 */
package com.belvodex.hmp_006.dbhelp;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库保存管理类
 */
public interface SQLiteManager {
	public void createDB(String dbName);
	public SQLiteDatabase getConn(int conn_type);
	public void deleteDB();
	public void resetDBFile();
	public void close();
}
