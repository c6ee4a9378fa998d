/*
 * Common reply header that fastjson fills by property name when a reply is parsed.
 */
package com.cyvadex.common.library.webapi.base;

import java.io.Serializable;

/**
 * 接口返回公用部分：是否成功及服务器消息
 */
public class CommonAsyncTaskRetInfoVO implements Serializable {
	/**
	 * False when the server rejects the request; msg then carries its message.
	 */
	boolean succ;// 是否成功
	String msg;// 服务器消息

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
