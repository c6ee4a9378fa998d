/*
 * Response object for a hot news ranking, holding a list of ranked news entries on top of the
 * shared list response base. The list getter lazily creates an empty list, so it never returns
 * null. Each entry keeps all its values, including hits and rank, as strings.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetNewsHotRankRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<NewsHotRankInfo> dataList;

	/**
	 * Creates, stores and returns an empty ArrayList when no list was set, so additions through
	 * the result persist.
	 */
	public List<NewsHotRankInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<NewsHotRankInfo>();
		}
		return dataList;
	}

	public void setDataList(List<NewsHotRankInfo> dataList) {
		this.dataList = dataList;
	}

	/**
	 * One ranked news entry with plain string accessors; any unset field is null.
	 */
	public static class NewsHotRankInfo implements Serializable {
		String newsid;
		String channelname;
		String channelkey;
		String title;
		String defaultpic;
		String pubdate;
		String hits;
		/**
		 * Held as a String, so sorting entries by it compares text, not numbers: "10" sorts before
		 * "9" unless the caller parses it first.
		 */
		String rdindex;// 排名

		public String getNewsid() {
			return newsid;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public String getChannelname() {
			return channelname;
		}

		public void setChannelname(String channelname) {
			this.channelname = channelname;
		}

		public String getChannelkey() {
			return channelkey;
		}

		public void setChannelkey(String channelkey) {
			this.channelkey = channelkey;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDefaultpic() {
			return defaultpic;
		}

		public void setDefaultpic(String defaultpic) {
			this.defaultpic = defaultpic;
		}

		public String getPubdate() {
			return pubdate;
		}

		public void setPubdate(String pubdate) {
			this.pubdate = pubdate;
		}

		public String getHits() {
			return hits;
		}

		public void setHits(String hits) {
			this.hits = hits;
		}

		public String getRdindex() {
			return rdindex;
		}

		public void setRdindex(String rdindex) {
			this.rdindex = rdindex;
		}
	}
}
