/*
 * Maps one row of table TB_CONFIG through the TT injection annotations. ID is the auto-increment
 * primary key and the three ITEM strings are plain columns. serialVersionUID is marked as not a
 * column, so only the serialization constant is excluded from the mapping.
 */
package com.belvodex.hmp_006.vo.entity;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

/**
 * 配置信息实体类
 **/
@TTInjectTable(name = "TB_CONFIG")
public class ConfigEntity implements Serializable {

	@TTInjectNotColumn
	private static final long serialVersionUID = 1333583605073351092L;

	@TTInjectColumn(isPK = true, autoIncreament = true)
	private int ID;

	@TTInjectColumn
	private String ITEMNUM;

	@TTInjectColumn
	private String ITEMTYPE;

	@TTInjectColumn
	private String ITEMNAME;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getITEMNUM() {
		return ITEMNUM;
	}

	public void setITEMNUM(String iTEMNUM) {
		ITEMNUM = iTEMNUM;
	}

	public String getITEMTYPE() {
		return ITEMTYPE;
	}

	public void setITEMTYPE(String iTEMTYPE) {
		ITEMTYPE = iTEMTYPE;
	}

	public String getITEMNAME() {
		return ITEMNAME;
	}

	public void setITEMNAME(String iTEMNAME) {
		ITEMNAME = iTEMNAME;
	}
}
