/*
 * Maps annotated entity classes onto SQLite tables and runs raw queries, inserts, deletes and
 * transactions on the handle that TTDBHelper keeps for dbPath. Each call fetches that shared
 * handle anew, so managers built with the same path work on the same connection. Entities go in
 * through objectToContentValues and insertData and come back through queryData2Object, both using
 * the field list from TTDBUtil.getColumnFields. Failures reach callers as TTDatabaseException,
 * carrying the SQL or table in the message.
 */
package com.tt.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库操作：按绝对路径打开 SQLite 文件（context 可为 null），
 * 实体类与表之间按 @TTInjectTable / @TTInjectColumn 注解对应，字段名即属性名。
 * 事务与 SQLiteDatabase 一样绑定在调用线程上。
 */
public class TTDataBaseManager {

	private final String dbPath;
	private final int version;

	/**
	 * @param context 可为 null，数据库按 dbPath 打开
	 * @param dbPath  数据库文件的绝对路径，上级目录不存在时在打开时建立
	 * @param version 数据库版本号
	 */
	public TTDataBaseManager(Context context, String dbPath, int version) {
		this.dbPath = dbPath;
		this.version = version;
	}

	/**
	 * Any error while opening or creating the file is reported with the path.
	 */
	private SQLiteDatabase getDatabase() throws TTDatabaseException {
		try {
			return TTDBHelper.getDatabase(dbPath, version);
		} catch (Exception e) {
			throw new TTDatabaseException("打开数据库失败:" + dbPath, e);
		}
	}

	/**
	 * 按实体类的注解建表（已存在时不变）。
	 */
	public void createTable(Class<?> clazz) throws TTDatabaseException {
		// IF NOT EXISTS leaves an existing table as it is, so fields added to the class later get
		// no column here. For a class with an auto-increment key int id and a String name, the SQL
		// is CREATE TABLE T (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TTDBUtil.getTableName(clazz)).append(" (");
		List<Field> fields = TTDBUtil.getColumnFields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			// Never null, because getColumnFields returns only fields carrying this annotation.
			TTInjectColumn column = field.getAnnotation(TTInjectColumn.class);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
			if (column.isPK()) {
				sql.append(" PRIMARY KEY");
				if (column.autoIncreament()) {
					sql.append(" AUTOINCREMENT");
				}
			}
		}
		sql.append(')');
		excuteSql(sql.toString());
	}

	/**
	 * Integral and boolean types become INTEGER, floating types REAL, byte arrays BLOB, and
	 * everything else, String included, TEXT; setFieldValue reads columns back along the same
	 * split.
	 */
	private static String getColumnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	/**
	 * 查询，返回游标，由调用者关闭。
	 */
	public Cursor queryData2Cursor(String sql, String[] selectionArgs) throws TTDatabaseException {
		try {
			return getDatabase().rawQuery(sql, selectionArgs);
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("查询失败:" + sql, e);
		}
	}

	/**
	 * 查询，每行生成一个 clazz 的对象：与结果列同名的字段属性被赋值，其余保持默认值。
	 */
	public List<Object> queryData2Object(String sql, String[] selectionArgs, Class<?> clazz)
			throws TTDatabaseException {
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, selectionArgs);
			List<Field> fields = TTDBUtil.getColumnFields(clazz);
			// A no-argument constructor is required, at any access level thanks to setAccessible;
			// without one, the NoSuchMethodException is wrapped below.
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object obj = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					// A column missing from the result or holding NULL leaves the field as the
					// constructor set it: a primitive keeps 0 or false, and an object field stays
					// null unless initialized.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					setFieldValue(obj, field, cursor, index);
				}
				list.add(obj);
			}
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("查询失败:" + sql, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private static void setFieldValue(Object obj, Field field, Cursor cursor, int index)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(obj, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(obj, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(obj, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			// Keeps only the low byte, so a stored 300 becomes 44.
			field.set(obj, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			// Any non-zero value reads as true, so a stored 2 gives true.
			field.set(obj, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(obj, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(obj, cursor.getFloat(index));
		} else if (type == byte[].class) {
			field.set(obj, cursor.getBlob(index));
		} else {
			// A field of another type, such as a Date, cannot take the String; the
			// IllegalArgumentException is wrapped as a query failure by queryData2Object.
			field.set(obj, cursor.getString(index));
		}
	}

	/**
	 * 把实体对象的字段属性放入 ContentValues（列名即属性名），自增主键不放入，由数据库生成。
	 */
	public static ContentValues objectToContentValues(Object obj) throws TTDatabaseException {
		ContentValues values = new ContentValues();
		try {
			for (Field field : TTDBUtil.getColumnFields(obj.getClass())) {
				TTInjectColumn column = field.getAnnotation(TTInjectColumn.class);
				// A key that is not auto-increment is written like any other column.
				if (column.isPK() && column.autoIncreament()) {
					continue;
				}
				String key = field.getName();
				Object value = field.get(obj);
				// Null writes an explicit NULL rather than leaving the column out, so the insert
				// does not fall back to a column default.
				if (value == null) {
					values.putNull(key);
				} else if (value instanceof String) {
					values.put(key, (String) value);
				} else if (value instanceof Integer) {
					values.put(key, (Integer) value);
				} else if (value instanceof Long) {
					values.put(key, (Long) value);
				} else if (value instanceof Short) {
					values.put(key, (Short) value);
				} else if (value instanceof Byte) {
					values.put(key, (Byte) value);
				} else if (value instanceof Boolean) {
					values.put(key, (Boolean) value);
				} else if (value instanceof Double) {
					values.put(key, (Double) value);
				} else if (value instanceof Float) {
					values.put(key, (Float) value);
				} else if (value instanceof byte[]) {
					values.put(key, (byte[]) value);
				} else {
					// Other types are stored as their toString text, matching the TEXT column that
					// getColumnType chose for them.
					values.put(key, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new TTDatabaseException("读取实体字段失败:" + obj.getClass().getName(), e);
		}
		return values;
	}

	/**
	 * 插入一行，返回新行的 rowid；失败时抛出异常。
	 */
	public long insertData(String table, ContentValues values) throws TTDatabaseException {
		try {
			// insertOrThrow raises SQLException on a constraint violation instead of returning -1,
			// so callers get an exception rather than a bad rowid.
			return getDatabase().insertOrThrow(table, null, values);
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("插入数据失败:" + table, e);
		}
	}

	/**
	 * 删除满足条件的行（whereClause 为 null 时删除全部），返回删除的行数。
	 */
	public int deleteData(String table, String whereClause, String[] whereArgs) throws TTDatabaseException {
		try {
			return getDatabase().delete(table, whereClause, whereArgs);
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("删除数据失败:" + table, e);
		}
	}

	/**
	 * 执行一条不返回结果的 SQL。
	 */
	public void excuteSql(String sql) throws TTDatabaseException {
		try {
			getDatabase().execSQL(sql);
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("执行SQL失败:" + sql, e);
		}
	}

	/**
	 * Calls must pair up on one thread: beginTranction, the work, setTranctionSuccess, then
	 * endTranction, normally in a finally block so that a failure still ends and rolls back the
	 * transaction.
	 */
	public void beginTranction() throws TTDatabaseException {
		try {
			getDatabase().beginTransaction();
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("开始事务失败", e);
		}
	}

	public void setTranctionSuccess() throws TTDatabaseException {
		try {
			getDatabase().setTransactionSuccessful();
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("设置事务成功失败", e);
		}
	}

	/**
	 * 结束事务：之前调用过 setTranctionSuccess 则提交，否则回滚。
	 */
	public void endTranction() throws TTDatabaseException {
		try {
			getDatabase().endTransaction();
		} catch (TTDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new TTDatabaseException("结束事务失败", e);
		}
	}
}
