package com.cyvadex.common.library.db.dao;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.vo.vo.UserVo;

/**
 * 
 * 系统用户表接口
 */
public interface UserDAO extends BaseDao<UserVo>{
	

}
