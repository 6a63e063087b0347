/*
 * Application subclass that, at startup, publishes itself as a static singleton, installs the
 * crash handler, sets the app id and makes sure the local tables exist. It also holds four maps of
 * selected and required trace items that screens share for the life of the process. The getters
 * hand out the live maps, so a change made by one screen is seen by every other.
 */
package com.belvodex.hmp_006.util;

import com.belvodex.hmp_006.config.Config;
import com.belvodex.hmp_006.vo.entity.ConfigEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.CrashHandler;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.exception.TTDatabaseException;

import java.util.HashMap;

/**
 * 可追溯性采集应用的 Application
 */
public class WorkAPP extends LoginApplication {
	private static WorkAPP instance;

	// 采集界面中选中的标准项
	private HashMap<String, HLStandardEntity> selHlStandardMap = new HashMap<String, HLStandardEntity>();
	// 采集界面中选中的非标项，键为 TRACEID
	private HashMap<String, HLUnStandardEntity> selHlUnStandardMap = new HashMap<String, HLUnStandardEntity>();
	// 下载界面中设置的必选标准项，键为 ITEMNUM
	private HashMap<String, HLStandardEntity> biXuanSelHlStandardMap = new HashMap<String, HLStandardEntity>();
	// 下载界面中设置的必选非标项，键为 CHECKNUM
	private HashMap<String, HLUnStandardEntity> biXuanSelHlUnStandardMap = new HashMap<String, HLUnStandardEntity>();

	public static WorkAPP getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance stays null until this line runs, so getInstance is only usable once onCreate
		// has started.
		instance = this;
		CrashHandler.getInstance().init(this);
		setAppId(Config.APPID);
		createTables();
	}

	/**
	 * 建立本地库中 HLTraceServiceImpl 读写的表（已存在的表不变）
	 */
	private void createTables() {
		// A failure is only printed and startup carries on. Tables created before the failing one
		// remain, and the later ones are not created.
		try {
			TTDataBaseManager dbmanager = new TTDataBaseManager(this, Config.dbName, Config.DB_VER);
			dbmanager.createTable(HLStandardEntity.class);
			dbmanager.createTable(HLUnStandardEntity.class);
			dbmanager.createTable(ConfigEntity.class);
			dbmanager.createTable(HLStandardRcEntity.class);
		} catch (TTDatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live map; callers add to and remove from the shared selection directly.
	 */
	public HashMap<String, HLStandardEntity> getSelHlStandardMap() {
		return selHlStandardMap;
	}

	public HashMap<String, HLUnStandardEntity> getSelHlUnStandardMap() {
		return selHlUnStandardMap;
	}

	public HashMap<String, HLStandardEntity> getBiXuanSelHlStandardMap() {
		return biXuanSelHlStandardMap;
	}

	public HashMap<String, HLUnStandardEntity> getBiXuanSelHlUnStandardMap() {
		return biXuanSelHlUnStandardMap;
	}
}
