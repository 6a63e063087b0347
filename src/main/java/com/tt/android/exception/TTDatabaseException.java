/*
 * A checked exception that wraps SQLite and reflection failures from the database layer, keeping
 * the original as its cause.
 */
package com.tt.android.exception;

/**
 * 本地数据库操作失败时抛出的异常。
 */
public class TTDatabaseException extends Exception {

	private static final long serialVersionUID = 4816300284213530416L;

	public TTDatabaseException(String message) {
		super(message);
	}

	public TTDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
