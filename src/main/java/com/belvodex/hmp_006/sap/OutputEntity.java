/*
 * Payload of a remote call reply: output values by name plus a list of tables, each a list of row
 * maps, filled by Gson.
 */
package com.belvodex.hmp_006.sap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OutputEntity implements Serializable{
	private Map<String, String> OutField;
	private List<List<Map<String, String>>> OutTable;

	public Map<String, String> getOutField() {
		return OutField;
	}

	public void setOutField(Map<String, String> OutField) {
		this.OutField = OutField;
	}

	public List<List<Map<String, String>>> getOutTable() {
		return OutTable;
	}

	public void setOutTable(List<List<Map<String, String>>> OutTable) {
		this.OutTable = OutTable;
	}

}
