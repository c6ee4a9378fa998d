/*
 * Response object for an expert news listing, built as two levels: a top list of channel entries,
 * each holding its own list of news entries in child_zjgdbc. Both list getters create and store an
 * empty list on first access when none was set, so neither returns null. The news entry also
 * carries expert fields and a boolean flag that tells entries apart.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetNewsExpertListRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<ExpertInfo> dataList;

	/**
	 * On the first call with no list set, an empty ArrayList is created, kept and returned, so
	 * later additions through it persist.
	 */
	public List<ExpertInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<ExpertInfo>();
		}
		return dataList;
	}

	/**
	 * Passing null is allowed; the next getDataList call replaces it with a new empty list.
	 */
	public void setDataList(List<ExpertInfo> dataList) {
		this.dataList = dataList;
	}
	/**
	 * One channel entry. Its string fields are null until set, and its news entries sit in
	 * child_zjgdbc.
	 */
	public static class ExpertInfo implements Serializable {
		String channelid;
		String channelname;
		String channelkey;
		String channelpicture;
		String description;
		/**
		 * Nested news entries belonging to this channel; null until set or first read.
		 */
		List<NewsExpertInfo> child_zjgdbc;
		public String getChannelid() {
			return channelid;
		}
		public void setChannelid(String channelid) {
			this.channelid = channelid;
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
		public String getChannelpicture() {
			return channelpicture;
		}
		public void setChannelpicture(String channelpicture) {
			this.channelpicture = channelpicture;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		/**
		 * Works like the outer list getter: it creates, stores and returns an empty list when none
		 * was set, so it never returns null.
		 */
		public List<NewsExpertInfo> getChild_zjgdbc() {
			if(child_zjgdbc==null){
				child_zjgdbc=new ArrayList<NewsExpertInfo>();
			}
			return child_zjgdbc;
		}
		public void setChild_zjgdbc(List<NewsExpertInfo> child_zjgdbc) {
			this.child_zjgdbc = child_zjgdbc;
		}
	}
	/**
	 * One news entry with expert details. Counts such as hits are kept as strings, and the boolean
	 * flag defaults to false.
	 */
	public static class NewsExpertInfo implements Serializable {
		String newsid;
		String channelname;
		String channelkey;
		String title;
		String defaultpic;
		String pubdate;
		String hits;
		String expertId;
		String expertName;
		String expertKey;
		String expertPicture;
		String description;
		/**
		 * Defaults to false until setExpertTitle is called.
		 */
		boolean isExpertTitle;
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
		public String getExpertId() {
			return expertId;
		}
		public void setExpertId(String expertId) {
			this.expertId = expertId;
		}
		public String getExpertName() {
			return expertName;
		}
		public void setExpertName(String expertName) {
			this.expertName = expertName;
		}
		public String getExpertKey() {
			return expertKey;
		}
		public void setExpertKey(String expertKey) {
			this.expertKey = expertKey;
		}
		public String getExpertPicture() {
			return expertPicture;
		}
		public void setExpertPicture(String expertPicture) {
			this.expertPicture = expertPicture;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		/**
		 * The accessor pair names the property expertTitle while the field is isExpertTitle, so
		 * anything that matches by field name sees a different name than the accessors give.
		 */
		public boolean isExpertTitle() {
			return isExpertTitle;
		}
		public void setExpertTitle(boolean isExpertTitle) {
			this.isExpertTitle = isExpertTitle;
		}
	}
}
