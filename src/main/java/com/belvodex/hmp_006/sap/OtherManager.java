/*
 * Forwards both calls to one OtherService built with its no-argument constructor, keeping no state
 * of its own.
 */
package com.belvodex.hmp_006.sap;

public class OtherManager {
	private OtherService service = new OtherService();

	public String getMapUserName(String token,String mapSys) throws Exception {
		return service.getMapUserName(token, mapSys);
	}

	public ResultEntity sapCall(String token,Object inputEntity) throws Exception {
		return service.sapCall(token, inputEntity);
	}
}
