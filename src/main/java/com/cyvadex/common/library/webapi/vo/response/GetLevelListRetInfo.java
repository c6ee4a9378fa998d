/*
 * Response listing the filter categories for the list screens, each entry pairing a top-level
 * category with a sub-category used as the list's filter condition.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表分类
 */
public class GetLevelListRetInfo extends BookAsyncTaskRetInfoVO {
	private List<LevelItemInfo> data;

	/**
	 * Returns the stored list, first creating an empty one if none was set, so callers can iterate
	 * without null checks.
	 */
	public List<LevelItemInfo> getData() {
		if (data == null) {
			data = new ArrayList<LevelItemInfo>();
		}
		return data;
	}

	public void setData(List<LevelItemInfo> data) {
		this.data = data;
	}

	public static class LevelItemInfo implements Serializable {
		/**
		 * The field keeps its spelling, and so do its getter and setter, since those names are
		 * what the response's keys must match.
		 */
		String frist;// 大类(数字图书/一带一路图书/视频/音频)
		String second;// 小类，列表的筛选条件

		public String getFrist() {
			return frist;
		}

		public void setFrist(String frist) {
			this.frist = frist;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}
	}
}
