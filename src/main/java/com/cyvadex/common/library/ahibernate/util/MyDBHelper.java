/*
 * SQLiteOpenHelper that builds its schema from entity classes through reflection. onCreate creates
 * every table and inserts initial data for all classes. onUpgrade drops the drop and modify lists,
 * recreates any missing table, and reloads initial data for the update list. The static
 * getTableName and getColumns give BaseDaoImpl the same mapping, so schema and DAO always agree.
 */
package com.cyvadex.common.library.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 按实体类建表的数据库帮助类：表名为类名，列名为字段名，int字段存为INTEGER，其余为TEXT，字段id为主键
 */
public abstract class MyDBHelper extends SQLiteOpenHelper {

	public static final String ID = "id";

	/**
	 * Every table created, and recreated on upgrade when missing.
	 */
	private Class<?>[] clazz;// 所有表
	private Class<?>[] modifyClazz;// 升级时删除重建的表
	private Class<?>[] updateClazz;// 升级时重新插入初始数据的表
	private Class<?>[] dropClazz;// 升级时删除的表

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			Class<?>[] clazz, Class<?>[] modifyClazz, Class<?>[] updateClazz, Class<?>[] dropClazz) {
		super(context, name, factory, version);
		this.clazz = clazz;
		this.modifyClazz = modifyClazz;
		this.updateClazz = updateClazz;
		this.dropClazz = dropClazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		insertInitData(db, clazz);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Modified tables are dropped and rebuilt empty, so their old rows are lost; tables in no
		// list keep their rows.
		dropTables(db, dropClazz);
		dropTables(db, modifyClazz);
		// IF NOT EXISTS leaves untouched tables as they are and rebuilds only the dropped ones.
		createTables(db);
		insertInitData(db, updateClazz);
	}

	/**
	 * 插入初始化数据
	 */
	public abstract void insertInitData(SQLiteDatabase db, Class<?>[] cs);

	public static String getTableName(Class<?> c) {
		// The simple name is used, so two entity classes with the same simple name map to one
		// table.
		return c.getSimpleName();
	}

	/**
	 * 实体类中对应列的字段(非static、非transient)
	 */
	public static List<Field> getColumns(Class<?> c) {
		List<Field> columns = new ArrayList<Field>();
		// getDeclaredFields skips inherited fields, so only fields declared in the entity class
		// itself become columns.
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
				// Makes private fields readable and writable for BaseDaoImpl's reflection.
				f.setAccessible(true);
				columns.add(f);
			}
		}
		return columns;
	}

	private void createTables(SQLiteDatabase db) {
		for (Class<?> c : clazz) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(c)).append(" (");
			List<Field> columns = getColumns(c);
			for (int i = 0; i < columns.size(); i++) {
				String name = columns.get(i).getName();
				// Example: UserVo gives "CREATE TABLE IF NOT EXISTS UserVo (id INTEGER PRIMARY
				// KEY, account TEXT)".
				sql.append(i > 0 ? ", " : "").append(name).append(ID.equals(name) ? " INTEGER PRIMARY KEY"
						: columns.get(i).getType() == int.class ? " INTEGER" : " TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	private void dropTables(SQLiteDatabase db, Class<?>[] cs) {
		for (Class<?> c : cs) {
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(c));
		}
	}
}
