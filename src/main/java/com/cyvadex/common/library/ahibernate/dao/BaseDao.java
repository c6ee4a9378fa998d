/*
 * Generic table operations for entity classes, one table per class.
 */
package com.cyvadex.common.library.ahibernate.dao;

import java.util.List;

/**
 * 实体表通用操作
 */
public interface BaseDao<T> {

	/**
	 * 按列值查询第一条，没有时返回null
	 */
	T getByColumn(String[] columns, String[] values, Class<T> clazz);

	/**
	 * Returns every row of the table, as entities.
	 */
	List<T> find();

	/**
	 * flag为true时主键由数据库生成
	 */
	long insert(T entity, boolean flag);

	/**
	 * 只更新类型为c的字段
	 */
	int update(T entity, Class<?> c, String whereClause, String[] whereArgs);

	/**
	 * The entity selects only the table, by its class; rows are chosen by whereClause.
	 */
	int delete(T entity, String whereClause, String[] whereArgs);
}
