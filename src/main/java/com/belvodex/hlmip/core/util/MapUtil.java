/*
 * Turns an object into an insertion-ordered map from field name to value. It walks the class chain
 * by reflection, from the concrete class up to but not including Object. A null object gives an
 * empty map.
 */
package com.belvodex.hlmip.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对象转为参数 Map
 */
public class MapUtil {

	/**
	 * 对象的字段（含父类字段，不含静态字段）转为 字段名 -> 值；值为 null 的字段不放入。
	 * 子类与父类同名字段时取子类的。
	 */
	public static Map<String, Object> ConvertObjToMap(Object obj) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		Set<String> names = new HashSet<String>();
		Class<?> clazz = obj.getClass();
		while (clazz != null && clazz != Object.class) {
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| !names.add(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(obj);
					if (value != null) {
						map.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			clazz = clazz.getSuperclass();
		}
		return map;
	}
}
