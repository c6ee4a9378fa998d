/*
 * Response object for a search history list, holding search record entries on top of the shared
 * list response base. The list getter lazily creates an empty list, and each entry stores its
 * word, time and count as strings.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSearchRecordListRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<SearchRecordItemInfo> dataList;

	/**
	 * If no list was set, an empty ArrayList is created, stored and returned, so it never returns
	 * null.
	 */
	public List<SearchRecordItemInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<SearchRecordItemInfo>();
		}
		return dataList;
	}

	public void setDataList(List<SearchRecordItemInfo> dataList) {
		this.dataList = dataList;
	}

	/**
	 * One search record. The count is a String, so numeric use needs parsing, and an unset field
	 * is null.
	 */
	public static class SearchRecordItemInfo implements Serializable {
		String seachWord;// 搜索词
		String seachTime;// 时间
		String seachTimes;// 次数

		public String getSeachWord() {
			return seachWord;
		}

		public void setSeachWord(String seachWord) {
			this.seachWord = seachWord;
		}

		public String getSeachTime() {
			return seachTime;
		}

		public void setSeachTime(String seachTime) {
			this.seachTime = seachTime;
		}

		public String getSeachTimes() {
			return seachTimes;
		}

		public void setSeachTimes(String seachTimes) {
			this.seachTimes = seachTimes;
		}

	}
}
