/*
 * Holds aufnr, matnr, mjHeight, fpCount and qtyed as strings. These are the same five fields
 * DocFinishWorkInfo keeps, with the same upper-case accessor names, but without the arrays, the
 * contract and customer data, or a reset method.
 */
package com.belvodex.hmp_006.vo.entity;

public class SerialNumberInfo
{
	private String aufnr;
	private String matnr;
	private String mjHeight;
	private String fpCount;
	private String qtyed;

	public void setAUFNR(String aufnr) {
		this.aufnr = aufnr;
	}

	public void setMATNR(String matnr) {
		this.matnr = matnr;
	}

	public void setMJHeight(String mjHeight) {
		this.mjHeight = mjHeight;
	}

	public void setFPCount(String fpCount) {
		this.fpCount = fpCount;
	}

	public void setQtyed(String qtyed) {
		this.qtyed = qtyed;
	}
	
	public String getAUFNR(){
		return aufnr;
	}

	public String getMATNR() {
		return matnr;
	}

	public String getMJHeight() {
		return mjHeight;
	}

	public String getFPCount() {
		return fpCount;
	}

	public String getQtyed() {
		return qtyed;
	}

}
