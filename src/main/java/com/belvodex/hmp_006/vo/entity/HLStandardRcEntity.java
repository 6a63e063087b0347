/*
 * Maps one row of TB_TRACE_RC: trace id, serial number, gather date, time, number, text and type,
 * a check value, a werk, delete date and time, an int state and a user name. The four date and
 * time setters pass their input through StringTool.Stringsub before storing it, so those getters
 * may not return the exact string that was set. Every other setter stores its value as given.
 */
package com.belvodex.hmp_006.vo.entity;

import com.belvodex.hmp_006.util.StringTool;
import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

@TTInjectTable(name = "TB_TRACE_RC")
public class HLStandardRcEntity implements Serializable {

	@TTInjectNotColumn
	private static final long serialVersionUID = -3683986398738739125L;

	@TTInjectColumn
	private String TRACEID;

	@TTInjectColumn
	private String SERIALNO;

	@TTInjectColumn
	private String GATHERDATE;

	@TTInjectColumn
	private String GATHERTIME;

	@TTInjectColumn
	private String GATHERNUM;

	@TTInjectColumn
	private String GATHERTXT;

	@TTInjectColumn
	private String CHECKVALUE;

	@TTInjectColumn
	private String GATHERTYPE;
	
	@TTInjectColumn
	private String WERK;

	@TTInjectColumn
	private String DEL_DATE;

	@TTInjectColumn
	private String DEL_TIME;

	/**
	 * Primitive int, so a new record reads 0 until setSTATE is called.
	 */
	@TTInjectColumn
	private int STATE;

	@TTInjectColumn
	private String USERNAME;

	/**
	 * Every other instance field carries TTInjectColumn, but this one has none and starts as null.
	 */
	private String LIFNRNAME = null;

	public String getTRACEID() {
		return TRACEID;
	}

	public void setTRACEID(String tRACEID) {
		TRACEID = tRACEID;
	}

	public String getSERIALNO() {
		return SERIALNO;
	}

	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}

	public String getGATHERDATE() {
		return GATHERDATE;
	}

	public void setGATHERDATE(String gATHERDATE) {
		// The stored value is the output of StringTool.Stringsub, not the raw argument, so
		// comparing the getter against the original input can fail.
		GATHERDATE = StringTool.Stringsub(gATHERDATE);
	}

	public String getGATHERTIME() {
		return GATHERTIME;
	}

	public void setGATHERTIME(String gATHERTIME) {
		GATHERTIME = StringTool.Stringsub(gATHERTIME);
	}

	public String getGATHERNUM() {
		return GATHERNUM;
	}

	public void setGATHERNUM(String gATHERNUM) {
		GATHERNUM = gATHERNUM;
	}

	public String getGATHERTXT() {
		return GATHERTXT;
	}

	public void setGATHERTXT(String gATHERTXT) {
		GATHERTXT = gATHERTXT;
	}

	public String getCHECKVALUE() {
		return CHECKVALUE;
	}

	public void setCHECKVALUE(String cHECKVALUE) {
		CHECKVALUE = cHECKVALUE;
	}

	public String getGATHERTYPE() {
		return GATHERTYPE;
	}

	public void setGATHERTYPE(String gATHERTYPE) {
		GATHERTYPE = gATHERTYPE;
	}

	public String getWERK() {
		return WERK;
	}

	public void setWERK(String wERK) {
		WERK = wERK;
	}

	public String getDEL_DATE() {
		return DEL_DATE;
	}

	public void setDEL_DATE(String dEL_DATE) {
		DEL_DATE = StringTool.Stringsub(dEL_DATE);
	}

	public String getDEL_TIME() {
		return DEL_TIME;
	}

	public void setDEL_TIME(String dEL_TIME) {
		DEL_TIME = StringTool.Stringsub(dEL_TIME);
	}

	public int getSTATE() {
		return STATE;
	}

	public void setSTATE(int sTATE) {
		STATE = sTATE;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getLIFNRNAME() {
		return LIFNRNAME;
	}

	public void setLIFNRNAME(String lIFNRNAME) {
		LIFNRNAME = lIFNRNAME;
	}

	@Override
	public String toString() {
		// Prints only five fields, so records with different trace ids or serial numbers can print
		// alike.
		return "HLStandardRcEntity [GATHERTXT=" + GATHERTXT + ", CHECKVALUE="
				+ CHECKVALUE + ", GATHERTYPE=" + GATHERTYPE + ", DEL_DATE="
				+ DEL_DATE + ", STATE=" + STATE + "]";
	}

}
