/*
 * Serializable request for a remote function: the function name, scalar inputs by name, input
 * tables as lists of row maps, an array of output field names and a map of string arrays by table
 * name. It only stores references. When passed to OtherService.sapCall, Gson uses these field
 * names as written as the JSON keys.
 */
package com.belvodex.hmp_006.sap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 输入参数实体类
 */
public class InputEntity implements Serializable{
	private Map<String, String> InField;
	private Map<String, List<Map<String, String>>> InTable;
	private String[] OutField;
	private Map<String, String[]> OutTable;

	//SAP函数名
	private String SAPName = "";

	public InputEntity() {

	}

	public InputEntity(String SAPName, Map<String, String> InField,
					   Map<String, List<Map<String, String>>> InTable, String[] OutField,
					   Map<String, String[]> OutTable) {
		super();
		this.SAPName = SAPName;
		this.InField = InField;
		this.InTable = InTable;
		this.OutField = OutField;
		this.OutTable = OutTable;
	}

	public String getSAPName() {
		return SAPName;
	}

	public void setSAPName(String sAPName) {
		SAPName = sAPName;
	}

	public Map<String, String> getInField() {
		return InField;
	}

	public void setInField(Map<String, String> InField) {
		this.InField = InField;
	}

	public String[] getOutField() {
		return OutField;
	}

	public void setOutField(String[] OutField) {
		this.OutField = OutField;
	}

	public Map<String, List<Map<String, String>>> getInTable() {
		return InTable;
	}

	public void setInTable(Map<String, List<Map<String, String>>> InTable) {
		this.InTable = InTable;
	}

	public Map<String, String[]> getOutTable() {
		return OutTable;
	}

	public void setOutTable(Map<String, String[]> OutTable) {
		this.OutTable = OutTable;
	}


}
