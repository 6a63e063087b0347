/*
 * Marks an entity field as a column; TTDataBaseManager reads both flags, and autoIncreament takes
 * effect only together with isPK.
 */
package com.tt.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实体类中映射为表字段的属性，字段名即属性名。
 * isPK: 主键；autoIncreament: 主键由数据库自增生成（插入时不写入该字段）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TTInjectColumn {
	boolean isPK() default false;

	boolean autoIncreament() default false;
}
