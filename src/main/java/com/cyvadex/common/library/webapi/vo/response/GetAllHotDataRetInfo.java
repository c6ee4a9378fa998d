/*
 * Response for the latest news list: a list of entries, each holding a title, a time string and a
 * link, carried on the shared book response base.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新资讯列表
 */
public class GetAllHotDataRetInfo extends BookAsyncTaskRetInfoVO {
	private List<AllHotData> data;

	/**
	 * Creates and stores an empty list on the first call when none was set, so callers never
	 * receive null and items added to the returned list remain part of this response.
	 */
	public List<AllHotData> getData() {
		if (data == null) {
			data = new ArrayList<AllHotData>();
		}
		return data;
	}

	public void setData(List<AllHotData> data) {
		this.data = data;
	}

	public static class AllHotData implements Serializable {
		String name;// 标题
		String datetime;// 时间
		String url;// 链接地址

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
