/*
 * Bean for one row of TB_TRACERATE that pairs a werk with its trace rate. The rate is held as a
 * string rather than as a number.
 */
package com.belvodex.hmp_006.vo.entity;

import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

@TTInjectTable(name = "TB_TRACERATE")
public class HLTraceRate implements Serializable {

	private static final long serialVersionUID = 8310167159433253724L;

	private String WERK;

	private String TRACERATE;

	public String getWERK() {
		return WERK;
	}

	public void setWERK(String wERK) {
		WERK = wERK;
	}

	public String getTRACERATE() {
		return TRACERATE;
	}

	public void setTRACERATE(String tRACERATE) {
		TRACERATE = tRACERATE;
	}

}
