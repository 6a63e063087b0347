/*
 * Picks a storage backend from the save type, opens one connection at construction and forwards
 * SQL calls to it. Each constructor calls init, which builds the SQLiteManager backend and then
 * asks it for the connection kept in conn. execSQL, rawQuery, insert, update and delete all use
 * that cached conn. close shuts conn and then the backend, and resetDBFile lets the backend
 * recreate the file before conn is fetched again with the remembered connection type.
 */
package com.belvodex.hmp_006.dbhelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvodex.hmp_006.R;

/**
 * 数据库管理类
 */
public class DBManager {
    /**用户配置使用哪种储存数据库方式(SQLiteHelper方式)*/
    public static final int SQLITE_HELPER = 0x000000;
    /**用户配置使用哪种储存数据库方式(文件方式)*/
    public static final int SQLITE_FILE = 0x000001;

    //当前连接类型
    private int connType = 0;
    private Context context;
    private SQLiteManager sqLiteManager;
    /**
     * Shared by every SQL method below; close sets it to null and resetDBFile replaces it.
     */
    private SQLiteDatabase conn;
    private String dbName;

    /**
     * 创建数据库（默认：文件保存方式）
     * @param context
     */
    public DBManager(Context context) {
        dbName = context.getString(R.string.db_file_name);
        init(context,dbName,SQLITE_FILE,
        		R.id.db_conn_type_file);
    }

    /**
     * 创建数据库
     * @param context
     * @param dbName 数据库文件名
     * @param dbSaveType SQLITE_HELPER为系统保存方法；SQLITE_FILE为文件保存方法
     * @param connType conn_type 连接打开方式
     */
    public DBManager(Context context,String dbName,int dbSaveType,int connType) {
        init(context,dbName,dbSaveType,connType);
    }


    private void init(Context context,String dbName,int dbSaveType,int conn_type) {
        this.context = context;
        // Only SQLITE_HELPER and SQLITE_FILE create a backend, and getConn below needs one.
        switch (dbSaveType) {
        case SQLITE_HELPER:
            sqLiteManager = new SQLiteHelp(context,dbName);
            break;
        case SQLITE_FILE:
            sqLiteManager = new SQLiteFile(context, dbName);
            break;
        default:
            break;
        }
        //初始化连接
        conn = getConn(conn_type);
        // Kept so resetDBFile can reopen with the same type.
        connType = conn_type;
    }

    /**
     * 获取数据库连接
     * @param conn_type 连接打开方式
     */
    public SQLiteDatabase getConn(int conn_type){
        // With SQLiteFile the type is ignored, and the connection opened in its constructor is
        // returned.
        return sqLiteManager.getConn(conn_type);
    }

    /**
     * 删除数据库
     */
    public void deleteDB(){
        sqLiteManager.deleteDB();
    }

    /** execute the SQL statement not a select * */
    public void execSQL(String sql) {
        conn.execSQL(sql);
    }

    /** select **/
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return conn.rawQuery(sql, selectionArgs);
    }

    /** insert */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return conn.insert(table, nullColumnHack, values);
    }

    /** update */
    public int update(String table, ContentValues values, String whereClause,String[] whereArgs) {
        return conn.update(table, values, whereClause, whereArgs);
    }

    /** delete */
    @Deprecated
    public int delete(String table, String whereClause, String[] whereArgs) {
        return conn.delete(table, whereClause, whereArgs);
    }

    /** close the db connection */
    public void close() {
        if (conn!=null&&conn.isOpen()) {
        	conn.close();
        	conn = null;
		}
        // With SQLiteFile this backend holds the same database object, already closed above, so
        // its own open check skips it.
        sqLiteManager.close();
    }

    /**
     * 复位数据库文件
     */
    public void resetDBFile(){
        //删除数据库文件
        sqLiteManager.resetDBFile();
        //重新打开连接
        conn = getConn(connType);
    }

}
