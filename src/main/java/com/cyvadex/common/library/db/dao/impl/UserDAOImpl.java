/*
 * DAO for UserVo rows; each instance opens its own DBHelper on the given Context.
 */
package com.cyvadex.common.library.db.dao.impl;

import android.content.Context;

import com.cyvadex.common.library.ahibernate.dao.impl.BaseDaoImpl;
import com.cyvadex.common.library.db.DBHelper;
import com.cyvadex.common.library.db.dao.UserDAO;
import com.cyvadex.common.library.vo.vo.UserVo;

/**
 * 用户表数据接口实现类
 */
public class UserDAOImpl extends BaseDaoImpl<UserVo> implements UserDAO {
	public UserDAOImpl(Context context) {
		super(new DBHelper(context), UserVo.class);
	}

}
