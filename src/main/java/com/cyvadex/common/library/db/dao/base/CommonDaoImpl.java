/*
 * DAO over AbstractVO records, backed by a new DBHelper for each instance. The two-argument
 * constructor binds the base DAO to a class the caller chooses.
 */
package com.cyvadex.common.library.db.dao.base;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.db.DBHelper;
import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * 通用数据接口实现类
 */
public class CommonDaoImpl extends BaseDaoImpl<AbstractVO> implements CommonDAO {

	public CommonDaoImpl(Context context) {
		super(new DBHelper(context), AbstractVO.class);
	}
	public CommonDaoImpl(Context context, Class c) {
		super(new DBHelper(context), c);
	}

}
