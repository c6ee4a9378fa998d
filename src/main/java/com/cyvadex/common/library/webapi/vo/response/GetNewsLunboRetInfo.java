/*
 * Response object for a rotating news list that reuses the news item type from the news list
 * response. It holds two lists: plain news items, and channel groups where each group carries its
 * own list of news items. Every list getter, including the nested one, creates and stores an empty
 * list when none was set, so none of them returns null.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo.NewsItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetNewsLunboRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<NewsItemInfo> dataList;
	private List<CvInfo> dataList_cv;

	/**
	 * Creates, stores and returns an empty list on first access when unset, so additions through
	 * the result persist.
	 */
	public List<NewsItemInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<NewsItemInfo>();
		}
		return dataList;
	}

	public void setDataList(List<NewsItemInfo> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Same lazy rule as getDataList; passing null to the setter makes the next call create a fresh
	 * empty list.
	 */
	public List<CvInfo> getDataList_cv() {
		if(dataList_cv==null){
			dataList_cv=new ArrayList<CvInfo>();
		}
		return dataList_cv;
	}

	public void setDataList_cv(List<CvInfo> dataList_cv) {
		this.dataList_cv = dataList_cv;
	}

	/**
	 * One channel group with ids, a tab icon string and its own news items, which use the same
	 * type as the top-level list.
	 */
	public static class CvInfo implements Serializable{
		String codeidname;
		String codeid;
		String codeidchild;
		String tabicon;
		List<NewsItemInfo> dataList_news;
		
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
		public String getTabicon() {
			return tabicon;
		}
		public void setTabicon(String tabicon) {
			this.tabicon = tabicon;
		}
		/**
		 * Never returns null: an empty list is created and kept on the first call if none was set.
		 */
		public List<NewsItemInfo> getDataList_news() {
			if(dataList_news==null){
				dataList_news=new ArrayList<NewsItemInfo>();
			}
			return dataList_news;
		}
		public void setDataList_news(List<NewsItemInfo> dataList_news) {
			this.dataList_news = dataList_news;
		}
		
	}
}
