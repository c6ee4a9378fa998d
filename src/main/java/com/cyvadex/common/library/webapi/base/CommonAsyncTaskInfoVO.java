/*
 * Serializable base for request objects, holding one charset name that starts as UTF-8 until a
 * caller replaces it through the setter.
 */
package com.cyvadex.common.library.webapi.base;

import java.io.Serializable;

/**
 * AsyncTaskInfoVO公用
 * 设置服务网页内容字符编码
 */
public class CommonAsyncTaskInfoVO implements Serializable {
	private String thecharset = "UTF-8";

	public String getThecharset() {
		return thecharset;
	}

	public void setThecharset(String thecharset) {
		this.thecharset = thecharset;
	}
	
}
