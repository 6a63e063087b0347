/*
 * Plain bean for one row of TB_RANKING: an int order number, a gather user and an amount held as a
 * string. The fields carry no column annotations; only the class has the table annotation.
 */
package com.belvodex.hmp_006.vo.entity;

import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

@TTInjectTable(name = "TB_RANKING")
public class HLOrderEntity implements Serializable {

	private static final long serialVersionUID = 2632101023824110233L;
	private int ORDERNO;
	private String GATHERUSER;
	private String AMOUNT;

	
	public int getORDERNO() {
		return ORDERNO;
	}

	public void setORDERNO(int oRDERNO) {
		ORDERNO = oRDERNO;
	}

	public String getGATHERUSER() {
		return GATHERUSER;
	}
	
	public void setGATHERUSER(String gATHERUSER) {
		GATHERUSER = gATHERUSER;
	}
	
	public String getAMOUNT() {
		return AMOUNT;
	}
	
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}

}
