package com.cyvadex.common.library.db.dao.base;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * 
 * 通用数据接口
 */
public interface CommonDAO extends BaseDao<AbstractVO>{
	

}
