/*
 * Serializable name/value pair for a part. Its only constructor takes both values, so code that
 * needs a no-argument constructor cannot create it.
 */
package com.belvodex.hmp_006.vo.entity;

import java.io.Serializable;

public class PartsEntity implements Serializable{
	private static final long serialVersionUID = 3505515409067762220L;
	
	private String partsName;
	
	private String partsValue;

	public String getPartsName() {
		return partsName;
	}

	public void setPartsName(String partsName) {
		this.partsName = partsName;
	}

	public String getPartsValue() {
		return partsValue;
	}

	public void setPartsValue(String partsValue) {
		this.partsValue = partsValue;
	}

	public PartsEntity(String partsName, String partsValue) {
		super();
		this.partsName = partsName;
		this.partsValue = partsValue;
	}
	
	
}
