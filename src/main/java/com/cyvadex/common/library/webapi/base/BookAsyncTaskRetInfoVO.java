/*
 * Reply header for the book server, adding a total page count to the common success flag and
 * message.
 */
package com.cyvadex.common.library.webapi.base;

/**
 * 图书服务器(Ashx)返回公用部分，列表页码从1开始
 */
public class BookAsyncTaskRetInfoVO extends CommonAsyncTaskRetInfoVO {
	/**
	 * A string, so callers must parse it before comparing it with a page number.
	 */
	String pageCount;// 总页数，数字字符串

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}
