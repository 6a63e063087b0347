/*
 * Carries one order line: order number, process, count and state, plus guid, gernr, an error text,
 * the reporting person, and a transaction date and time. Every value is a string. The
 * four-argument constructor fills only the first four, and the rest stay null until their setters
 * run.
 */
package com.belvodex.hmp_006.vo.entity;

public class OrderInfo {
	public OrderInfo()
	{
		
	}
	
	public OrderInfo(String orderNumber,String process,String count,String state)
	{
		this.orderNumber=orderNumber;
		this.process=process;
		this.count=count;
		this.state=state;
	}
	private String reportWorkPerson;
	private String transTime;
	private String transDate;
	
	public String getReportWorkPerson() {
		return reportWorkPerson;
	}

	public String getTransTime() {
		return transTime;
	}

	public String getTransDate() {
		return transDate;
	}

	
	private String orderNumber;
	private String process;
	/**
	 * count is kept as text, so any arithmetic on it needs the caller to parse it first.
	 */
	private String count;
	private String state;
	private String guid;
	private String gernr;
	
	
	/**
	 * Neither constructor sets errTxt, so it is null unless setErrTxt has been called.
	 */
	private String errTxt;
	
	public String getOrderNumber() {
		return orderNumber;
	}
	public String getProcess() {
		return process;
	}
	public String getCount() {
		return count;
	}
	public String getState() {
		return state;
	}
	
	public String getGuid()
	{
		return guid;
	}
	public String getGernr() 
	{
		return gernr;
	}
	public String getErrTxt() 
	{
		return errTxt;
	}
	public void setReportWorkPerson(String reportWorkPerson) {
		this.reportWorkPerson = reportWorkPerson;
	}
	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public void setErrTxt(String errTxt) {
		this.errTxt = errTxt;
	}
	public void setGernr(String gernr) {
		this.gernr = gernr;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setProcess(String process) {
		this.process = process;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
}
