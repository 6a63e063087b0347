/*
 * Holds one finished-work document: order, contract, customer, material and quantity strings, plus
 * two string arrays. Fields are reached only through accessors whose upper-case names, such as
 * setAUFNR and getGERNR, differ from the field names. removeAllPart clears everything except
 * aufnr, so the order number survives a reset.
 */
package com.belvodex.hmp_006.vo.entity;

public class DocFinishWorkInfo
{

	private String aufnr;
	private String contractNo;
	private String custName;
	private String orderCount;
	private String matnr;
	private String mjHeight;
	private String fpCount;
	private String qtyed;
	/**
	 * getGERNR and getCenters return this stored array itself, so a caller writing into it changes
	 * this object.
	 */
	private String[] gernr;
	private String[] centers;

	public void setAUFNR(String aufnr) {
		this.aufnr = aufnr;
	}
	
	public void setCenters(String[] centers) {
		this.centers = centers;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public void setGERNR(String[] gernr) {
		this.gernr = gernr;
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
	
	public String[] getCenters(){
		return centers;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getCustName() {
		return custName;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public String[] getGERNR() {
		return gernr;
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
	
	/**
	 * Resets to empty strings and zero-length arrays rather than null, so readers can take lengths
	 * without null checks. The arrays are replaced, not emptied in place, so an array a caller
	 * already holds keeps its old contents.
	 */
	public void removeAllPart(){
		setCenters(new String[0]);
		setGERNR(new String[0]);
		setContractNo("");
		setCustName("");
		setOrderCount("");
		setMATNR("");
		setQtyed("");
		setMJHeight("");
		setFPCount("");
	}

}
