/*
 * Gives the table name, which is placed as it is into the SQL that TTDataBaseManager builds.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类对应的数据库表名，由 TTDBUtil.getTableName 读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TTInjectTable {
	String name();
}
