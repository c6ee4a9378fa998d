/*
 * Sets up the app's SQLite database file, its version and the entity class lists handed to the
 * MyDBHelper base, and runs per-entity setup SQL. On each insertInitData call, each given class is
 * looked up in a static map and its statements run in list order on the supplied database.
 */
package com.cyvadex.common.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.common.library.ahibernate.util.MyDBHelper;
import com.cyvadex.common.library.vo.vo.UserVo;

import java.util.HashMap;
import java.util.List;

public class DBHelper extends MyDBHelper {

	private static final String DBNAME = "dlobor.db";
	private static final int DBVERSION = 1;// 数据库版本号

	/**
	 * All four arrays go straight to the MyDBHelper constructor; UserVo is the only entity in the
	 * first three.
	 */
	private static final Class<?>[] clazz = { UserVo.class };
	private static final Class<?>[] modifyClazz = { UserVo.class };
	private static final Class<?>[] updateClazz = { UserVo.class };
	private static final Class<?>[] dropClazz = {};
	/**
	 * Static, so every DBHelper instance sees the same map; a class with no entry gets no setup
	 * statements.
	 */
	private static final HashMap<Class, List<String>> initInsertSqlMap = new HashMap<Class, List<String>>();

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz, modifyClazz,updateClazz,dropClazz);
	}

	/**
	 * 插入初始化数据
	 * 
	 * @param db
	 * @param cs
	 */
	@Override
	public void insertInitData(SQLiteDatabase db, Class<?>[] cs) {
		for (Class c : cs) {
			if (initInsertSqlMap.containsKey(c)) {
				// Runs the whole list for that class before moving to the next class in cs.
				execute(db, initInsertSqlMap.get(c));
			}
		}
	}

	/**
	 * 执行初始化sql语句
	 * 
	 * @param db
	 * @param initSql
	 */
	private void execute(SQLiteDatabase db, List<String> initSql) {
		// Statements run one by one in list order; an empty list does nothing.
		for (String sql : initSql) {
			db.execSQL(sql);
		}
	}
}
