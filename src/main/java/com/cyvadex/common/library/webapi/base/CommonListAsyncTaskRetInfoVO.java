/*
 * Paging reply header that adds the current page and total page count to the success flag and
 * message.
 */
package com.cyvadex.common.library.webapi.base;

/**
 * 分页列表返回公用部分，页码从0开始
 */
public class CommonListAsyncTaskRetInfoVO extends CommonAsyncTaskRetInfoVO {
	/**
	 * Zero-based, so the last page is dataPageCount - 1; with 3 pages the valid indexes are 0, 1
	 * and 2.
	 */
	int dataPageIndex;// 当前页
	int dataPageCount;// 总页数

	public int getDataPageIndex() {
		return dataPageIndex;
	}

	public void setDataPageIndex(int dataPageIndex) {
		this.dataPageIndex = dataPageIndex;
	}

	public int getDataPageCount() {
		return dataPageCount;
	}

	public void setDataPageCount(int dataPageCount) {
		this.dataPageCount = dataPageCount;
	}
}
