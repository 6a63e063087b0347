/*
 * Keeps a local SQLite copy of standard and non-standard trace items, the chosen check items and
 * gathered trace records, and exchanges them with the server through OtherManager.sapCall.
 * Downloaded item lists come in through saveHLStandardTraceToDB and saveHLUnStandardTraceToDB,
 * which clear and refill their tables. searchStandard and searchUnstandard then look up single
 * items, and saveStandardConfig and saveUnStandardConfig store the chosen items that commit reads
 * back through getConfigList. commit sends records and rewrites them locally with a STATE, and
 * getTraceRecord and the delete methods filter on that STATE. Every remote call first fills the
 * shared static Common.mapUsername when it is empty.
 */
package com.belvodex.hmp_006.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.config.Config;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.sap.InputEntity;
import com.belvodex.hmp_006.sap.OtherManager;
import com.belvodex.hmp_006.sap.ResultEntity;
import com.belvodex.hmp_006.service.IHLTraceService;
import com.belvodex.hmp_006.util.StringTool;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.ConfigEntity;
import com.belvodex.hmp_006.vo.entity.HLOrderEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.vo.entity.HLTraceQuality;
import com.belvodex.hmp_006.vo.entity.HLTraceRate;
import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLWeakEntity;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 可追溯性采集接口实现类
 */
public class HLTraceServiceImpl implements IHLTraceService {
	/**
	 * The three table names are resolved once, in the static block below, when the class loads.
	 * Every SQL string in this class concatenates them directly, so they are not bound as
	 * parameters.
	 */
	private static String standTbname = "";
	private static String unstandTbname = "";
	private static String rcTbName = "";
	/**
	 * Each instance opens its own manager on Config.dbName and Config.DB_VER. The begin, success
	 * and end transaction calls below all go through this one object.
	 */
	private TTDataBaseManager dbmanager;
	/**
	 * Used by the item lookups, both download saves and searchLocalObjList. Callers receive only
	 * this text and never the underlying cause.
	 */
	private static final String MESSAGE = "标准项下载失败";
	/**
	 * Thrown only by getConfigList, so a config read failure inside commit ends up as this message
	 * in a failed CommitResult.
	 */
	private static final String MESSAGE_GETCONFIG_ERROR = "获取必选项失败";
	/**
	 * Shared by saveStandardConfig and saveUnStandardConfig for any database failure in their
	 * transaction, including a failure when the transaction ends.
	 */
	private static final String MESSAGE_CONFIG = "设置标准项失败";

	static {// 获取对应的表格的名称
		standTbname = TTDBUtil.getTableName(HLStandardEntity.class);
		unstandTbname = TTDBUtil.getTableName(HLUnStandardEntity.class);
		rcTbName = TTDBUtil.getTableName(HLStandardRcEntity.class);
	}

	public HLTraceServiceImpl(Context context) {
		dbmanager = new TTDataBaseManager(context, Config.dbName, Config.DB_VER);
	}

	/**
	 * Finds the standard item whose ITEMNUM equals orderNo. If several rows match, each pass
	 * overwrites entity, so the last row wins; with no match the result is null. sernr and
	 * trace_value are copied onto the entity rather than read from the table, and Selected_Flag
	 * always starts false. Any failure becomes a TraceException with MESSAGE, and the cursor is
	 * closed in finally either way.
	 */
	@Override
	public HLStandardEntity searchStandard(String orderNo, String sernr, String trace_value) throws TraceException {
		String sql = "";
		Cursor cursor = null;
		HLStandardEntity entity = null;
		try {
			sql = "SELECT * FROM " + standTbname + " WHERE ITEMNUM=?";
			cursor = dbmanager.queryData2Cursor(sql, (new String[] { orderNo }));
			while (cursor.moveToNext()) {
				entity = new HLStandardEntity();
				entity.setITEMNUM(cursor.getString(cursor.getColumnIndex("ITEMNUM")));
				entity.setITEMNAME(cursor.getString(cursor.getColumnIndex("ITEMNAME")));
				entity.setWERKS(cursor.getString(cursor.getColumnIndex("WERKS")));
				entity.setSernr(sernr);
				// 设置默认选择值
				entity.setCHECKVALUE(trace_value);
				entity.setSelected_Flag(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TraceException(MESSAGE);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * Works like searchStandard but matches CHECKNUM in the non-standard table and also copies M1.
	 * With several matches the last one is kept; with none the result is null; any error becomes a
	 * TraceException with MESSAGE.
	 */
	@Override
	public HLUnStandardEntity searchUnstandard(String orderNo) throws TraceException {
		String sql = "";
		Cursor cursor = null;
		HLUnStandardEntity entity = null;
		try {
			sql = "SELECT * FROM " + unstandTbname + " WHERE CHECKNUM=?";
			cursor = dbmanager.queryData2Cursor(sql, (new String[] { orderNo }));
			while (cursor.moveToNext()) {
				entity = new HLUnStandardEntity();
				entity.setCHECKNUM(cursor.getString(cursor.getColumnIndex("CHECKNUM")));
				entity.setCHECKNAME(cursor.getString(cursor.getColumnIndex("CHECKNAME")));
				entity.setWERKS(cursor.getString(cursor.getColumnIndex("WERKS")));
				entity.setM1(cursor.getString(cursor.getColumnIndex("M1")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TraceException(MESSAGE);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entity;
	}

	/**
	 * Sends the given collection records to the server in one call, then rewrites each one locally
	 * with STATE 0 on success or 1 on failure, so unsent rows can be found later by state. A null
	 * or empty list, or a failed config lookup, throws inside the try and is caught below; the
	 * result is then a failure with the exception's message.
	 */
	@Override
	public CommitResult commit(ArrayList<HLStandardRcEntity> list) {
		final String SAP_METHOD_NAME = "ZMES_SETTRACEITEMRECORD";
		// The request carries two input tables: one row per record under TRACE_TAB_NAME, and the
		// configured item numbers under CHECKITEM_TAB_NAME.
		final String TRACE_TAB_NAME = "TB_TRACE";
		final String CHECKITEM_TAB_NAME = "TB_CHECKITEM";
		ResultEntity resultEntity = null;
		// A failed username lookup is only printed. The commit goes ahead, and genTableParams then
		// puts whatever Common.mapUsername holds into every USERNAME column.
		if (Common.mapUsername.equals("")) {
			try {
				Common.mapUsername = new OtherManager()
						.getMapUserName(WorkAPP.getInstance().getToken(), "MES");
				TTLogUtil.i("Common.mapUsername:" + Common.mapUsername);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CommitResult commitResult = null;
		HLStandardRcEntity hLStandardRcEntity = null;
		InputEntity inputEntity = null;
		try {
			String[] outFields = { "RETVAL", "RETMSG" };
			List<Map<String, String>> lstTraceTable = new ArrayList<Map<String, String>>();
			Map<String, List<Map<String, String>>> mapInTable = null;
			String objTabName = TTDBUtil.getTableName(HLStandardRcEntity.class);
			// type is overwritten on each pass, so it ends as the GATHERTYPE of the last record.
			// Only that type's config items are sent. For example, records of types "S","S","N"
			// send the "N" items.
			String type = "";
			if (list == null || list.isEmpty()) {
				throw new IllegalArgumentException("提交采集时，提交的列表无效！");
			}
			int listcount = list.size();
			for (int i = 0; i < listcount; i++) {
				hLStandardRcEntity = list.get(i);
				type = hLStandardRcEntity.getGATHERTYPE();
				Map<String, String> mapParams = genTableParams(hLStandardRcEntity);
				// genTableParams returns null only for a null entity, and such entries are left
				// out of the request table.
				if (mapParams != null) {
					lstTraceTable.add(mapParams);
				}
			}
			mapInTable = new HashMap<String, List<Map<String, String>>>();
			mapInTable.put(TRACE_TAB_NAME, lstTraceTable);

			List<Map<String, String>> lstCheckItemTable = new ArrayList<Map<String, String>>();
			// GATHERTYPE is matched against ITEMTYPE here. The config rows carry "S" when written
			// by saveStandardConfig and "N" when written by saveUnStandardConfig, so a record's
			// type selects which saved list is sent.
			List<Object> objList = getConfigList(type);
			TTLogUtil.i("objList SIZE:" + objList.size());
			for (Object obj : objList) {
				ConfigEntity entity = (ConfigEntity) obj;
				Map<String, String> maptemp = new HashMap<String, String>();
				maptemp.put("ITEMNUM", entity.getITEMNUM());
				TTLogUtil.i("num:" + entity.getITEMNUM());
				lstCheckItemTable.add(maptemp);
			}
			mapInTable.put(CHECKITEM_TAB_NAME, lstCheckItemTable);
			// The arguments follow the order used throughout this class: method name, input fields
			// (none here), input tables, scalar output fields, output tables (none here).
			inputEntity = new InputEntity(SAP_METHOD_NAME, null, mapInTable,
					outFields, null);
			OtherManager otherManager = new OtherManager();
			// Exceptions from the remote call are caught here on purpose. Execution then reaches
			// the null check below, so the records are still saved locally with state 1 instead of
			// being lost.
			try {
				resultEntity = otherManager.sapCall(WorkAPP.getInstance()
						.getToken(), inputEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null result means the call did not complete or threw. The message tells the user
			// the records stay in the local unsynced list, which the state 1 set below provides.
			if (resultEntity == null) {
				commitResult = new CommitResult(false, "提交服务器失败，数据已转移到'SAP未同步数据'！");
			} else {
				// Whether the commit counts as a success, and the message shown for it, come from
				// CommitResult.genResultDetail reading the returned RETVAL/RETMSG result.
				commitResult = CommitResult.genResultDetail(resultEntity);
			}
			// 修改成功或失败更新到本地
			int state = 0;
			if (commitResult.isSucceed()) {
				state = 0;
			} else {
				state = 1;
			}
			// Each record gets its own transaction. setTranctionSuccess is reached only after both
			// its delete and its insert succeed, and endTranction always runs in finally. A local
			// failure on one record does not stop the loop for the rest.
			for (int i = 0; i < list.size(); i++) {
				try {
					dbmanager.beginTranction();
					// 先删除原数据
					TTLogUtil.i("准备删除数据:"+hLStandardRcEntity.getTRACEID());
					hLStandardRcEntity = list.get(i);
					hLStandardRcEntity.setSTATE(state);
					TTLogUtil.i("准备插入数据:"+hLStandardRcEntity.getTRACEID());

					// Rows are matched by SERIALNO and GATHERNUM, not by TRACEID, so any stored
					// row with the same pair is replaced. Repeated commits of one record therefore
					// leave a single row.
					dbmanager.deleteData(objTabName,"SERIALNO=? and GATHERNUM=?",new String[] {
													hLStandardRcEntity.getSERIALNO(),
													hLStandardRcEntity.getGATHERNUM()});
					// 重新插入新的数据
					hLStandardRcEntity.setDEL_DATE(TTStringUtil.getCurrentDate()); // 提交日期
					hLStandardRcEntity.setDEL_TIME(TTStringUtil.getAftPartOfDatetime(TTStringUtil.getCurrentDateTime())); // 提交时间
					dbmanager.insertData(objTabName, TTDataBaseManager
						.objectToContentValues(hLStandardRcEntity));
					dbmanager.setTranctionSuccess();
					TTLogUtil.i("数据库操作结束!");
				} catch (Exception e) {
					System.out.println(e.getMessage());
					// Only a result that is still successful is overwritten. A server failure
					// message already in commitResult is kept, and later local failures do not
					// change it again.
					if (commitResult.isSucceed()) {
						commitResult.setContent("本地记录保存失败！");
						commitResult.setSucceed(false);
					}
				} finally {
					try {
						dbmanager.endTranction();
					} catch (TTDatabaseException e) {
						e.printStackTrace();
						if (commitResult.isSucceed()) {
							commitResult.setContent("本地记录保存失败！");
							commitResult.setSucceed(false);
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			commitResult = new CommitResult(false, e1.getMessage());
		}
		return commitResult;
	}

	/**
	 * 生成提交到SAP的记录表参数
	 * 
	 * @param acqEntity
	 *            采集记录
	 * @return 记录表参数，记录为空时返回null
	 */
	private Map<String, String> genTableParams(HLStandardRcEntity acqEntity) {
		// Builds one request row whose keys are the server table's column names. A null record
		// gives null, and commit skips it.
		Map<String, String> mapParams = new HashMap<String, String>();
		if (acqEntity == null) {
			mapParams = null;
		} else {
			TTLogUtil.i("HLStandardRcEntity"+acqEntity);
			mapParams.put("TRACEID", acqEntity.getTRACEID()); // ID
			mapParams.put("SERIALNO", acqEntity.getSERIALNO());
			mapParams.put("GATHERDATE", acqEntity.getGATHERDATE());
			mapParams.put("GATHERTIME", acqEntity.getGATHERTIME());
			mapParams.put("GATHERNUM", acqEntity.getGATHERNUM());
			mapParams.put("GATHERTXT", acqEntity.getGATHERTXT());
			mapParams.put("CHECKVALUE", acqEntity.getCHECKVALUE());
			mapParams.put("GATHERTYPE", acqEntity.getGATHERTYPE());
			// USERNAME comes from the shared Common.mapUsername rather than the record, so it has
			// to be filled before this runs; commit attempts that first.
			mapParams.put("USERNAME", Common.mapUsername);
			mapParams.put("WERK", acqEntity.getWERK());
			// The submit date and time are taken again for each record when its row is built, so
			// rows in one batch can carry different times if the clock moves between them.
			mapParams.put("DEL_DATE", StringTool
					.Stringsub(TTStringUtil.getCurrentDate())); // 提交日期
			mapParams.put(
					"DEL_TIME",
					StringTool.Stringsub(TTStringUtil
							.getAftPartOfDatetime(TTStringUtil
									.getCurrentDateTime())));
		}
		return mapParams;
	}

	/**
	 * Lists records by the STATE that commit wrote, newest DEL_DATE first. Passing "0" lists sent
	 * records and "1" lists unsent ones. Database errors pass through unchanged.
	 */
	@Override
	public List<Object> getTraceRecord(String state, String type)
			throws TTDatabaseException {
		List<Object> listTrace = new ArrayList<Object>();
		String sql = "";
		try {
			sql = "SELECT * FROM " + rcTbName + " WHERE STATE=? AND GATHERTYPE=? ORDER BY DEL_DATE DESC";
			listTrace = dbmanager.queryData2Object(sql, (new String[] {state, type}), HLStandardRcEntity.class);
		} catch (TTDatabaseException ex) {
			throw ex;
		}
		return listTrace;
	}

	/**
	 * Deletes all records with this STATE and GATHERTYPE, whatever mapTraceRcList holds. Errors
	 * are thrown as TTDatabaseException; on success the result is "".
	 */
	@Override
	public String delTraceRecord(String state,String type, HashMap<String, HLStandardRcEntity> mapTraceRcList)throws TTDatabaseException {
		try{
			Iterator<Map.Entry<String, HLStandardRcEntity>> iterator = mapTraceRcList.entrySet().iterator();
			dbmanager.deleteData(rcTbName, "STATE=? AND GATHERTYPE=?", (new String[] {state,type}));
		}catch(Exception  e){
			throw new TTDatabaseException("删除记录失败", e);
 		}	
		return "";
	}
	
	/**
	 * Deletes every record whose TRACEID is in list with a single statement, one placeholder per
	 * id. For example, three ids give "TRACEID=? OR TRACEID=? OR TRACEID=?". Errors are thrown as
	 * TTDatabaseException; on success the result is "".
	 */
	@SuppressWarnings("null")
	public String delTraceRecordlist(String state,String type, List<String> list)throws TTDatabaseException {
		try{
 			String wheres="TRACEID=?";
 			// 检查是否有多条纪录需要删除
			if(list.size()>1){
				for(int i=1;i<list.size();i++){
    					wheres+=" OR TRACEID=?";
				}
			}
            // The ids are bound to the placeholders in list order.
            dbmanager.deleteData(rcTbName, wheres, list.toArray(new String[0]));
		}catch(Exception  e){
			throw new TTDatabaseException("删除记录失败", e);
 		}	
		return "";
	}

	@Override
	public void saveHLStandardTraceToDB(ResultEntity resultEntity)
			throws TraceException {
		// The rows come from the first output table and are read before the transaction begins. An
		// error here is not a TTDatabaseException, so it propagates unwrapped rather than as a
		// TraceException.
		List<Map<String, String>> lstMap = resultEntity.getResult()
				.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
		int size = lstMap.size();
		try {
			// The whole replacement runs in one transaction. All rows are deleted, then the
			// table's sqlite_sequence entry is set to 0 so new autoincrement ids start again from
			// 1.
			dbmanager.beginTranction();
			// 删除该表原有纪录
			dbmanager.deleteData(standTbname, null, null);
			// 索引重置
			dbmanager.excuteSql("update sqlite_sequence set seq=0 where name='"+standTbname+"'");
			Map<String, String> row = null;
			ContentValues values = null;
			for (int i = 0; i < size; i++) {
				row = lstMap.get(i);
				values = new ContentValues();
				// Every key of a server row is used as a column name, so each key must match a
				// column of the standard table. String.valueOf turns a null value into the text
				// "null". For example, {ITEMNUM:"A1", WERKS:null} stores ITEMNUM "A1" and WERKS
				// "null".
				for (Iterator<String> it = row.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					values.put(key, String.valueOf(row.get(key)));
				}
				// 本地数据库插入
				dbmanager.insertData(standTbname, values);
			}
			dbmanager.setTranctionSuccess();
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE);
		} finally {
			try {
				dbmanager.endTranction();
			} catch (TTDatabaseException e) {
				throw new TraceException(MESSAGE);
			}
		}
	}

	@Override
	public void saveHLUnStandardTraceToDB(ResultEntity resultEntity)
			throws TraceException {
		// Same steps as saveHLStandardTraceToDB, applied to the non-standard table: take the first
		// output table, then in one transaction delete all rows, reset sqlite_sequence and insert
		// each row key by key.
		List<Map<String, String>> lstMap = resultEntity.getResult()
				.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
		int size = lstMap.size();
		try {
			dbmanager.beginTranction();
			// 删除该表原有纪录
			dbmanager.deleteData(unstandTbname, null, null);
			// 索引重置
			dbmanager.excuteSql("update sqlite_sequence set seq=0 where name='"+unstandTbname+"'");
			Map<String, String> row = null;
			ContentValues values = null;
			for (int i = 0; i < size; i++) {
				row = lstMap.get(i);
				values = new ContentValues();
				for (Iterator<String> it = row.keySet().iterator(); it
						.hasNext();) {
					String key = it.next();
					// As in the standard save, keys become column names and null values are stored
					// as the text "null".
					values.put(key, String.valueOf(row.get(key)));
				}
				// 本地数据库插入
				dbmanager.insertData(unstandTbname, values);
			}
			dbmanager.setTranctionSuccess();
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE);
		} finally {
			try {
				dbmanager.endTranction();
			} catch (TTDatabaseException e) {
				throw new TraceException(MESSAGE);
			}
		}
	}

	@Override
	public List<Object> searchLocalObjList(Class<?> entityClass) throws TraceException {
		// Reads every row of the table mapped from entityClass and returns the rows as objects of
		// that class. Any database error becomes a TraceException with MESSAGE.
		String tbName = TTDBUtil.getTableName(entityClass);
		String sql = "SELECT * FROM " + tbName;
		List<Object> lstDate = null;
		try {
			lstDate = dbmanager.queryData2Object(sql, null, entityClass);
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE);
		}
		return lstDate;
	}

	@Override
	public void saveStandardConfig(HashMap<String, HLStandardEntity> mapList)
			throws TraceException {
		// Only rows with ITEMTYPE "S" are replaced, so the "N" rows written by
		// saveUnStandardConfig remain. The table's sqlite_sequence counter is reset here as well.
		final String tbName = TTDBUtil.getTableName(ConfigEntity.class);
		try {
			dbmanager.beginTranction();
			dbmanager.deleteData(tbName, "ITEMTYPE=?", (new String[] { "S" }));
			dbmanager.excuteSql("update sqlite_sequence set seq=0 where name='"+tbName+"'");
			Iterator<String> iterator = mapList.keySet().iterator();
			HLStandardEntity entity = null;
			String nKey = "";
			// Only the map values are stored: ITEMNUM and ITEMNAME are copied and ITEMTYPE is
			// fixed at "S". The keys are only logged. An empty map leaves no "S" rows at all.
			while (iterator.hasNext()) {
				nKey = iterator.next();
				entity = mapList.get(nKey);
				TTLogUtil.i("entity:" + entity.getITEMNUM() + "nKey:" + nKey);
				ConfigEntity con = new ConfigEntity();
				con.setITEMNUM(entity.getITEMNUM());
				con.setITEMNAME(entity.getITEMNAME());
				con.setITEMTYPE("S");
				dbmanager.insertData(tbName, TTDataBaseManager
						.objectToContentValues(con));
			}
			dbmanager.setTranctionSuccess();
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE_CONFIG);
		} finally {
			try {
				dbmanager.endTranction();
			} catch (TTDatabaseException e) {
				throw new TraceException(MESSAGE_CONFIG);
			}
		}
	}

	@Override
	public List<Object> getConfigList(String itemType) throws TraceException {
		// Returns ConfigEntity objects typed as Object, which commit casts back. itemType selects
		// which saved list is returned ("S" from saveStandardConfig, "N" from
		// saveUnStandardConfig).
		final String tbName = TTDBUtil.getTableName(ConfigEntity.class);
		String sql = "SELECT * FROM " + tbName + " WHERE ITEMTYPE=?";
		List<Object> list = null;
		try {
			list = dbmanager.queryData2Object(sql, (new String[] { itemType }),
					ConfigEntity.class);
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE_GETCONFIG_ERROR);
		}
		return list;
	}

	@Override
	public void saveUnStandardConfig(HashMap<String, HLUnStandardEntity> mapList)
			throws TraceException {
		final String tbName = TTDBUtil.getTableName(ConfigEntity.class);
		try {
			dbmanager.beginTranction();
			// Replaces only the "N" rows, keeping the "S" rows. CHECKNUM and CHECKNAME of each
			// value become ITEMNUM and ITEMNAME. Unlike saveStandardConfig, this method does not
			// touch sqlite_sequence.
			dbmanager.deleteData(tbName, "ITEMTYPE=?", (new String[] { "N" }));
			Iterator<String> iterator = mapList.keySet().iterator();
			HLUnStandardEntity entity = null;
			String nKey = "";
			while (iterator.hasNext()) {
				nKey = iterator.next();
				entity = mapList.get(nKey);
				TTLogUtil.i("entity:" + entity.getCHECKNUM() + "nKey:" + nKey);
				ConfigEntity con = new ConfigEntity();
				con.setITEMNUM(entity.getCHECKNUM());
				con.setITEMNAME(entity.getCHECKNAME());
				con.setITEMTYPE("N");
				dbmanager.insertData(tbName, TTDataBaseManager
						.objectToContentValues(con));
			}
			dbmanager.setTranctionSuccess();
		} catch (TTDatabaseException e) {
			throw new TraceException(MESSAGE_CONFIG);
		} finally {
			try {
				dbmanager.endTranction();
			} catch (TTDatabaseException e) {
				throw new TraceException(MESSAGE_CONFIG);
			}
		}
	}

	@Override
	public List<HLOrderEntity> getTraceStatictList(String weak, String begin,
			String end) throws TraceException {
		// 初始化信息
		String methodName = "ZMES_STATICTRACERANKING";
		// Sends the plant code weak and the begin/end dates as scalar inputs and reads rows of
		// ORDERNO, GATHERUSER and AMOUNT from the first output table.
		String canshu1 = "WERK";
		String canshu2 = "GATHERBDATE";
		String canshu3 = "GATHEREDATE";
		Map<String, String> inField = null;
		Map<String, List<Map<String, String>>> inTable = null;
		InputEntity inputEntity = null;
		ResultEntity resultEntity = null;
		OtherManager otherManager = null;
		String[] outFields = null;
		String tableName = "";
		List<HLOrderEntity> listHLOrderEntity = new ArrayList<HLOrderEntity>();
		// Every exception in this block is printed and swallowed, so TraceException is never
		// thrown. A failure ends with whatever entries were added before it, which may be none.
		try {
			if (Common.mapUsername.equals("")) {
				otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			inField = new HashMap<String, String>();
			Map<String, String[]> outTable = null;

			inField.put(canshu1, weak);
			inField.put(canshu2, begin);
			inField.put(canshu3, end);
			outFields = new String[] { "ORDERNO", "GATHERUSER", "AMOUNT" };
			tableName = "TB_RANKING";

			outTable = new HashMap<String, String[]>();
			outTable.put(tableName, outFields);
			// There are no input tables and no scalar outputs; the single requested output table
			// TB_RANKING is the one read back as getOutTable().get(0).
			inputEntity = new InputEntity(methodName, inField, inTable, null,
					outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
			TTLogUtil.i("result:" + resultEntity);
			if (resultEntity != null) {
				List<Map<String, String>> lstMap = resultEntity.getResult()
						.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
				int size = lstMap.size();
				Map<String, String> row = null;
				for (int i = 0; i < size; i++) {
					row = lstMap.get(i);
					// Empty rows are skipped. ORDERNO is parsed as an int, so a non-numeric value
					// throws NumberFormatException, the catch stops the loop, and only the earlier
					// rows are returned.
					if (!row.isEmpty()) {
						HLOrderEntity hLOrderEntity = new HLOrderEntity();
						hLOrderEntity.setORDERNO(Integer.parseInt(row
								.get("ORDERNO")));
						hLOrderEntity
								.setGATHERUSER(row.get("GATHERUSER"));
						hLOrderEntity.setAMOUNT(row.get("AMOUNT"));
						listHLOrderEntity.add(hLOrderEntity);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return listHLOrderEntity;
	}

	@Override
	public List<HLWeakEntity> getWeaks() throws TraceException {
		// 初始化信息
		String methodName = "ZMES_GETWERKS_LIST";
		Map<String, String> inField = null;
		Map<String, List<Map<String, String>>> inTable = null;
		InputEntity inputEntity = null;
		ResultEntity resultEntity = null;
		OtherManager otherManager = null;
		String[] outFields = null;
		String tableName = "";
		List<HLWeakEntity> listHLWeakEntity = new ArrayList<HLWeakEntity>();
		try {
			if (Common.mapUsername.equals("")) {
				otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			Map<String, String[]> outTable = null;
			outFields = new String[] { "WERKS", "NAME1" };
			tableName = "TB_WERKS";

			outTable = new HashMap<String, String[]>();
			outTable.put(tableName, outFields);
			// No input fields or tables are sent; only the TB_WERKS table of WERKS and NAME1 is
			// requested.
			inputEntity = new InputEntity(methodName, inField, inTable, null,
					outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
			TTLogUtil.i("result:" + resultEntity);
			if (resultEntity != null) {
				List<Map<String, String>> lstMap = resultEntity.getResult()
						.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
				int size = lstMap.size();
				Map<String, String> row = null;
				// Unlike the other statistics methods, this loop does not skip empty rows, so an
				// empty row still yields an entity whose WERKS and NAME1 are null.
				for (int i = 0; i < size; i++) {
					row = lstMap.get(i);
					HLWeakEntity weak = new HLWeakEntity();
					weak.setWERKS(row.get("WERKS"));
					weak.setNAME1(row.get("NAME1"));
					listHLWeakEntity.add(weak);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return listHLWeakEntity;
	}

	@Override
	public List<HLTraceRate> getTraceRate(String begin, String end)
			throws TraceException {
		// 初始化信息
		String methodName = "ZMES_STATICTRACERATE";
		// Sends only the date range and reads WERK and TRACERATE per row. TRACERATE is kept as
		// text. Any failure is swallowed and returns the list built so far.
		String canshu1 = "GATHERBDATE";
		String canshu2 = "GATHEREDATE";
		Map<String, String> inField = null;
		Map<String, List<Map<String, String>>> inTable = null;
		InputEntity inputEntity = null;
		ResultEntity resultEntity = null;
		OtherManager otherManager = null;
		String[] outFields = null;
		String tableName = "";
		List<HLTraceRate> listHLTraceRate = new ArrayList<HLTraceRate>();
		try {
			if (Common.mapUsername.equals("")) {
				otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			inField = new HashMap<String, String>();
			Map<String, String[]> outTable = null;

			inField.put(canshu1, begin);
			inField.put(canshu2, end);
			outFields = new String[] { "WERK", "TRACERATE" };
			tableName = "TB_TRACERATE";

			outTable = new HashMap<String, String[]>();
			outTable.put(tableName, outFields);
			inputEntity = new InputEntity(methodName, inField, inTable, null,
					outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
			TTLogUtil.i("result:" + resultEntity);
			if (resultEntity != null) {
				List<Map<String, String>> lstMap = resultEntity.getResult()
						.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
				int size = lstMap.size();
				Map<String, String> row = null;
				for (int i = 0; i < size; i++) {
					row = lstMap.get(i);
					if (!row.isEmpty()) {
						HLTraceRate hLTraceRate = new HLTraceRate();
						hLTraceRate.setWERK(row.get("WERK"));
						hLTraceRate.setTRACERATE(row.get("TRACERATE"));
						listHLTraceRate.add(hLTraceRate);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return listHLTraceRate;
	}

	@Override
	public List<HLTraceQuality> getTraceQuality(ArrayList<String> listWeaks,
			String begin, String end) throws TraceException {
		// 初始化信息
		String methodName = "ZMES_STATICTRACECOUNT";
		String canshu1 = "GATHERBDATE";
		String canshu2 = "GATHEREDATE";
		Map<String, String> inField = null;
		Map<String, List<Map<String, String>>> inTable = null;
		InputEntity inputEntity = null;
		ResultEntity resultEntity = null;
		OtherManager otherManager = null;
		String[] outFields = null;
		String tableName = "";
		List<HLTraceQuality> listHLTraceQuality = new ArrayList<HLTraceQuality>();
		try {
			if (Common.mapUsername.equals("")) {
				otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			inField = new HashMap<String, String>();
			Map<String, String[]> outTable = null;

			inField.put(canshu1, begin);
			inField.put(canshu2, end);

			inTable = new HashMap<String, List<Map<String, String>>>();
			List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
			// One input row is built per plant. For example, ["1000","2000"] gives [{WERK:"1000"},
			// {WERK:"2000"}] under TB_WERK. A null listWeaks throws here, the catch swallows it,
			// and the result is an empty list.
			for (String weak : listWeaks) {
				Map<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("WERK", weak);
				lists.add(mapParams);
			}
			inTable.put("TB_WERK", lists);
			outFields = new String[] { "WERK", "MONTH", "TRACECOUNT" };
			tableName = "TB_WERKTRACECOUNT";

			outTable = new HashMap<String, String[]>();
			outTable.put(tableName, outFields);
			inputEntity = new InputEntity(methodName, inField, inTable, null,
					outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
			TTLogUtil.i("result:" + resultEntity);
			if (resultEntity != null) {
				List<Map<String, String>> lstMap = resultEntity.getResult()
						.getOutTable().get(0); // 返回一个List<Map<String, String>> 列表
				int size = lstMap.size();
				Map<String, String> row = null;
				for (int i = 0; i < size; i++) {
					row = lstMap.get(i);
					if (!row.isEmpty()) {
						HLTraceQuality hLTraceQuality = new HLTraceQuality();
						hLTraceQuality.setWERK(row.get("WERK"));
						// TRACECOUNT and MONTH are parsed as ints. A non-numeric value stops the
						// loop through the catch and leaves only the rows already added.
						hLTraceQuality.setTRACECOUNT(Integer.parseInt(row
								.get("TRACECOUNT")));
						hLTraceQuality.setMONTH(Integer.parseInt(row
								.get("MONTH")));
						listHLTraceQuality.add(hLTraceQuality);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return listHLTraceQuality;
	}
	
	/**
	 * 叉车追溯记录查询
	 */
	public ResultEntity getSearchTraceRecord(String text) {
		// 初始化信息
		String methodName = "ZSMP_GET_FORKLIFT_TRACELNFO";
		// Returns the raw ResultEntity and leaves parsing to the caller. The result is null when
		// the username lookup or the call throws, so callers must check for null.
		Map<String, String> inField = null;
		Map<String, List<Map<String, String>>> inTable = null;
		InputEntity inputEntity = null;
		ResultEntity resultEntity = null;
		OtherManager otherManager = null;
		String[] outFields = null;
		String tableName = "";
		try {
			if (Common.mapUsername.equals("")) {
				otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			inField = new HashMap<String, String>();
			Map<String, String[]> outTable = null;

			// The forklift number is the only input. The output table TB_Trace is requested with
			// the text, value, date and name columns.
			inField.put("FORKLIFT_NUM", text);
			outFields = new String[] { "GATHERTXT", "CHECKVALUE", "BUD_DATE",
					"LIFNRNAME" };
			tableName = "TB_Trace";

			outTable = new HashMap<String, String[]>();
			outTable.put(tableName, outFields);
			inputEntity = new InputEntity(methodName, inField, inTable, null,
					outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resultEntity;
	}

	/**
	 * Looks up a forklift's base data by number and returns the raw ResultEntity. It is null when
	 * any step throws, because the exception is only printed.
	 */
	public ResultEntity getVehicleInfo(String number) {
		ResultEntity resultEntity = null;
		try {
			if (Common.mapUsername.equals("")) {
				OtherManager otherManager = new OtherManager();
				Common.mapUsername = otherManager.getMapUserName(WorkAPP
						.getInstance().getToken(), "MES");
			}
			String methodName = "ZSMP_GET_FORKLIFT_BASEINFO";
			Map<String, String> infield = new HashMap<String, String>();
			String[] outfield = {"MATNR", "MAKTX"};
			infield.put("FORKLIFT_NUM", number);
			Map<String, String[]> outTable = new HashMap<String, String[]>();
			String tableName = "TB_CHECKRECORD";
			String[] outFields = new String[] { "GATHERTXT", "CHECKVALUE" };
			outTable.put(tableName, outFields);
			// This call requests scalar outputs MATNR and MAKTX and a TB_CHECKRECORD table of
			// GATHERTXT and CHECKVALUE together. The caller reads both parts from the returned
			// entity.
			InputEntity inputEntity = new InputEntity(methodName, infield,
					null, outfield, outTable);
			OtherManager account = new OtherManager();
			resultEntity = account.sapCall(WorkAPP.getInstance().getToken(),
					inputEntity);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resultEntity;

	}

	
}
