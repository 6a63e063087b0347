package com.belvodex.hmp_006.service;

import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.sap.ResultEntity;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.HLOrderEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.vo.entity.HLTraceQuality;
import com.belvodex.hmp_006.vo.entity.HLTraceRate;
import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLWeakEntity;
import com.tt.android.exception.TTDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可追溯性采集接口
 */
public interface IHLTraceService {

	/**
	 * 按项目编号查询本地标准项
	 */
	public HLStandardEntity searchStandard(String orderNo, String sernr, String trace_value) throws TraceException;

	/**
	 * 按项目编号查询本地非标项
	 */
	public HLUnStandardEntity searchUnstandard(String orderNo) throws TraceException;

	/**
	 * 提交采集记录到SAP并保存到本地
	 */
	public CommitResult commit(ArrayList<HLStandardRcEntity> list);

	/**
	 * 按状态和类型查询本地采集记录
	 */
	public List<Object> getTraceRecord(String state, String type) throws TTDatabaseException;

	/**
	 * 删除本地采集记录
	 */
	public String delTraceRecord(String state, String type, HashMap<String, HLStandardRcEntity> mapTraceRcList)
			throws TTDatabaseException;

	/**
	 * 保存下载的标准项
	 */
	public void saveHLStandardTraceToDB(ResultEntity resultEntity) throws TraceException;

	/**
	 * 保存下载的非标项
	 */
	public void saveHLUnStandardTraceToDB(ResultEntity resultEntity) throws TraceException;

	/**
	 * 查询本地表的全部记录
	 */
	public List<Object> searchLocalObjList(Class<?> entityClass) throws TraceException;

	/**
	 * 保存必选标准项
	 */
	public void saveStandardConfig(HashMap<String, HLStandardEntity> mapList) throws TraceException;

	/**
	 * 获取必选项
	 */
	public List<Object> getConfigList(String itemType) throws TraceException;

	/**
	 * 保存必选非标项
	 */
	public void saveUnStandardConfig(HashMap<String, HLUnStandardEntity> mapList) throws TraceException;

	/**
	 * 员工采集排名
	 */
	public List<HLOrderEntity> getTraceStatictList(String weak, String begin, String end) throws TraceException;

	/**
	 * 工厂列表
	 */
	public List<HLWeakEntity> getWeaks() throws TraceException;

	/**
	 * 各工厂追溯率
	 */
	public List<HLTraceRate> getTraceRate(String begin, String end) throws TraceException;

	/**
	 * 各工厂每月追溯数量
	 */
	public List<HLTraceQuality> getTraceQuality(ArrayList<String> listWeaks, String begin, String end)
			throws TraceException;
}
