/*
 * File-based backend: the constructor resolves the database file, in the sync_database_dir folder
 * on the FileUtils path or in the app files directory. It copies a seed database from assets when
 * the file is missing, and opens it. getConn hands out that single connection, and resetDBFile
 * deletes the file, closes the connection and runs createDB again.
 */
package com.belvodex.hmp_006.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvodex.hmp_006.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作类
 */
public class SQLiteFile implements SQLiteManager{
	private Context context;
	private SQLiteDatabase conn;
	/**
	 * Read once from db_save_sdcard so createDB and deleteDB resolve the same location.
	 */
	private boolean isSD = false;
	private String dbName;
	
	public SQLiteFile(Context context,String dbName) {
		this.context = context;
		this.dbName = dbName;
		isSD = context.getResources().getBoolean(R.bool.db_save_sdcard);
		createDB(dbName);
	}
	
	public synchronized void createDB(String dbName) {
		File dbFile = null;
		if (isSD) {
			//保存在SD卡的指定目录
			String sdPath = FileUtils.pathDir(context,R.string.sync_database_dir);
			dbFile = new File(sdPath, dbName);
		} else {
			//系统保存路径
			dbFile = context.getFileStreamPath(dbName);
		}
		// An existing file is kept, so its data survives later launches.
		if (!dbFile.exists()) {
			//文件不存在则从assets复制
			createFile(dbFile);
		}
		// createFile catches its IO errors, so this line runs whether or not the copy completed.
		conn = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}
	
	private void createFile(File dbFile) {
    	FileOutputStream fos = null;
    	InputStream is = null;
    	BufferedInputStream bis = null;
        try {
        	fos = new FileOutputStream(dbFile);
			is = context.getAssets().open("hlmip.sqlite3");
			bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
        }catch (IOException e) {
        } finally {
            try {
                if (fos != null) {
                	fos.close();
                }
                if (is != null) {
                	is.close();
                }
                if (bis != null) {
                	bis.close();
                }
            } catch (IOException e) {
            }
        }
    }
	
	
	/**
	 * 删除数据库文件
	 */
	public void deleteDB(){
		if (isSD) {
			//保存在SD卡的指定目录
			String sdPath = FileUtils.pathDir(context,R.string.sync_database_dir);
			File dbFile = new File(sdPath, dbName);
			dbFile.delete();
		} else {
			//系统保存路径
			context.deleteFile(dbName);
		}
	}
	
	public void close() {
	    if (conn!=null && conn.isOpen()) {
	    	conn.close();
	    	conn = null;
		}
	}

    @Override
    public SQLiteDatabase getConn(int conn_type) {
        // conn_type is ignored; the same object is returned until close, then null until createDB
        // runs.
        return conn;
    }

    /**
     * Handles fetched before this call are closed afterwards, so callers must fetch again, as
     * DBManager.resetDBFile does.
     */
    @Override
    public void resetDBFile() {
        //删除数据库文件
        deleteDB();
        //关闭打开的数据库连接
        close();
        //重新打开/创建数据库文件
        createDB(dbName);
    }
    
}
