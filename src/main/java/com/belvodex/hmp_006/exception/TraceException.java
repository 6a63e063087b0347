/*
 * Checked exception that only passes a message to Exception.
 */
package com.belvodex.hmp_006.exception;

public class TraceException extends Exception{
	
	private static final long serialVersionUID = -7732385704906902362L;

	public TraceException(String exStr) {
		super(exStr);
	}
}
