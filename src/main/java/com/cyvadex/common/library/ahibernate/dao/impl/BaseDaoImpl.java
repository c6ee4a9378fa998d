/*
 * Reflection-based DAO over MyDBHelper's mapping. Table names and column fields come from
 * MyDBHelper. Writes turn each field into a string with toString, and reads fill int fields with
 * getInt and all other fields with getString. Every call opens the database and closes it before
 * returning, so no connection is held between calls.
 */
package com.cyvadex.common.library.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.ahibernate.util.MyDBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体表通用操作实现，字段与列的对应见MyDBHelper
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}

	@Override
	public T getByColumn(String[] columns, String[] values, Class<T> clazz) {
		StringBuilder where = new StringBuilder();
		// Example: columns {"account", "id"} build "account=? AND id=?", so values must hold the
		// same number of entries in the same order.
		for (String column : columns) {
			where.append(where.length() > 0 ? " AND " : "").append(column).append("=?");
		}
		// The class passed in, not the one given to the constructor, selects the table.
		List<T> list = query(clazz, where.toString(), values);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> find() {
		return query(clazz, null, null);
	}

	@Override
	public long insert(T entity, boolean flag) {
		ContentValues values = toValues(entity, null);
		if (flag) {
			// Dropping id lets SQLite assign the INTEGER PRIMARY KEY; with flag false the entity's
			// own id value is inserted.
			values.remove(MyDBHelper.ID);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			return db.insert(MyDBHelper.getTableName(entity.getClass()), null, values);
		} finally {
			db.close();
		}
	}

	@Override
	public int update(T entity, Class<?> c, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Example: c = String.class writes only String fields, so int fields, including id,
			// keep their stored values.
			return db.update(MyDBHelper.getTableName(entity.getClass()), toValues(entity, c), whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	@Override
	public int delete(T entity, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			return db.delete(MyDBHelper.getTableName(entity.getClass()), whereClause, whereArgs);
		} finally {
			db.close();
		}
	}

	private List<T> query(Class<T> c, String selection, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(MyDBHelper.getTableName(c), null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// newInstance needs an accessible no-argument constructor; reflection errors are
				// rethrown as RuntimeException.
				T entity = c.newInstance();
				for (Field f : MyDBHelper.getColumns(c)) {
					int i = cursor.getColumnIndex(f.getName());
					// Each field is looked up by its name as the column; only int gets getInt, so
					// every other field must be a String for set to work.
					f.set(entity, f.getType() == int.class ? (Object) cursor.getInt(i) : cursor.getString(i));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 实体字段转为列值，type不为null时只取该类型的字段
	 */
	private ContentValues toValues(T entity, Class<?> type) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : MyDBHelper.getColumns(entity.getClass())) {
				if (type == null || f.getType() == type) {
					Object value = f.get(entity);
					// Every value is stored as text; SQLite's INTEGER affinity turns numeric
					// strings back into integers in int columns.
					values.put(f.getName(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}
}
