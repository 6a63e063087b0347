/*
 * Reads the table name and column fields of an entity from its annotations by reflection, for
 * TTDataBaseManager.
 */
package com.tt.android.util;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取实体类上的表注解。
 */
public class TTDBUtil {

	/**
	 * 表名取自 @TTInjectTable(name)；类上没有该注解时用类的简单名。
	 */
	public static String getTableName(Class<?> clazz) {
		TTInjectTable table = clazz.getAnnotation(TTInjectTable.class);
		if (table != null) {
			return table.name();
		}
		return clazz.getSimpleName();
	}

	/**
	 * 映射为表字段的属性：带 @TTInjectColumn、不带 @TTInjectNotColumn 的非静态属性，
	 * 父类的在前，按声明顺序。字段名即属性名。
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Walks up to, but not including, Object and inserts each class at the front, so for B
		// extends A the list is [A, B] and A's columns come first.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())
						|| field.isAnnotationPresent(TTInjectNotColumn.class)
						|| !field.isAnnotationPresent(TTInjectColumn.class)) {
					continue;
				}
				// Made accessible here so callers can read and write private fields directly.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
