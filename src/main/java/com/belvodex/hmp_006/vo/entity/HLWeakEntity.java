/*
 * Serializable plant record holding a code and a name, mapped to table TB_WERKS by TTInjectTable.
 * The quality report keys on the code and displays the name.
 */
package com.belvodex.hmp_006.vo.entity;

import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

/**
 * 工厂（SAP 工厂代码 WERKS 与名称 NAME1）
 */
@TTInjectTable(name = "TB_WERKS")
public class HLWeakEntity implements Serializable {

	private static final long serialVersionUID = 5148396317422581907L;

	private String WERKS;

	private String NAME1;

	public String getWERKS() {
		return WERKS;
	}

	public void setWERKS(String wERKS) {
		WERKS = wERKS;
	}

	public String getNAME1() {
		return NAME1;
	}

	public void setNAME1(String nAME1) {
		NAME1 = nAME1;
	}

}
