/*
 * Bean for one row of TB_WERKTRACECOUNT: a werk string with an int trace count and an int month.
 * Both ints read 0 until set, and no field carries a column annotation.
 */
package com.belvodex.hmp_006.vo.entity;

import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

@TTInjectTable(name = "TB_WERKTRACECOUNT")
public class HLTraceQuality implements Serializable {

	private static final long serialVersionUID = 8310167159433253724L;

	private String WERK;

	private int TRACECOUNT;
	
	private int MONTH;

	public String getWERK() {
		return WERK;
	}

	public void setWERK(String wERK) {
		WERK = wERK;
	}

	public int getMONTH() {
		return MONTH;
	}

	public void setMONTH(int mONTH) {
		MONTH = mONTH;
	}


	public int getTRACECOUNT() {
		return TRACECOUNT;
	}

	public void setTRACECOUNT(int tRACECOUNT) {
		TRACECOUNT = tRACECOUNT;
	}

}
