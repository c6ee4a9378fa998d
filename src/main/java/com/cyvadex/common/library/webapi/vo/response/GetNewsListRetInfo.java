/*
 * Response object for a news list, holding news entries on top of the shared list response base.
 * The list getter lazily creates an empty list, so callers never get null. Each entry mixes
 * server-style string fields, including yes/no style flags kept as strings, with an int position
 * and a boolean flag that defaults to false. Other responses reuse this entry type.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetNewsListRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<NewsItemInfo> dataList;

	/**
	 * With no list set, the first call creates an empty ArrayList, keeps it and returns it, so
	 * items added through it stay here.
	 */
	public List<NewsItemInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<NewsItemInfo>();
		}
		return dataList;
	}

	/**
	 * Null is accepted; a later getDataList call then replaces it with a new empty list.
	 */
	public void setDataList(List<NewsItemInfo> dataList) {
		this.dataList = dataList;
	}

	/**
	 * One news item. It is also nested inside other responses, so a change to its fields affects
	 * every response that reuses it.
	 */
	public static class NewsItemInfo implements Serializable {
		String newsid;
		String channelname;
		String channelkey;
		String title;// 新闻标题
		String defaultpic;// 默认图片
		/**
		 * These flags are strings rather than booleans, so callers compare the text themselves,
		 * and an unset flag is null.
		 */
		String hasimage;// 是否带图片的图片新闻
		String hasmedia;// 是否带多媒体
		String isheadline;// 是否是头条新闻
		String pubdate;// 发布时间
		/**
		 * Kept as a String, so a numeric comparison needs parsing; comparing "100" and "99" as
		 * text puts "100" first.
		 */
		String hits;// 点击次数
		/**
		 * Defaults to 0 when never set.
		 */
		int position;// 位置
		String codeidname;
		String codeid;
		String codeidchild;
		/**
		 * The explicit false matches the boolean default; setTitleCv is the only way shown to
		 * change it.
		 */
		boolean isTitleCv = false;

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

		public String getHasimage() {
			return hasimage;
		}

		public void setHasimage(String hasimage) {
			this.hasimage = hasimage;
		}

		public String getHasmedia() {
			return hasmedia;
		}

		public void setHasmedia(String hasmedia) {
			this.hasmedia = hasmedia;
		}

		public String getIsheadline() {
			return isheadline;
		}

		public void setIsheadline(String isheadline) {
			this.isheadline = isheadline;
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

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getCodeidname() {
			return codeidname;
		}

		public void setCodeidname(String codeidname) {
			this.codeidname = codeidname;
		}

		public String getCodeid() {
			return codeid;
		}

		public void setCodeid(String codeid) {
			this.codeid = codeid;
		}

		public String getCodeidchild() {
			return codeidchild;
		}

		public void setCodeidchild(String codeidchild) {
			this.codeidchild = codeidchild;
		}

		public boolean isTitleCv() {
			return isTitleCv;
		}

		/**
		 * The accessor pair names the property titleCv while the field is isTitleCv.
		 */
		public void setTitleCv(boolean titleCv) {
			isTitleCv = titleCv;
		}
	}

}
