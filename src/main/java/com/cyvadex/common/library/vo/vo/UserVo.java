/*
 * Entity stored in the table named UserVo through MyDBHelper and BaseDaoImpl.
 */
package com.cyvadex.common.library.vo.vo;

import com.cyvadex.common.library.vo.vo.base.AbstractVO;

/**
 * 系统用户表，每个字段对应一列
 */
public class UserVo extends AbstractVO {
	/**
	 * Named id, so MyDBHelper makes it the INTEGER PRIMARY KEY, and BaseDaoImpl reads and writes
	 * it by reflection.
	 */
	private int id;// 主键，插入时自动生成
	private String account;// 账号(邮箱)

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
