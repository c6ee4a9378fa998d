/*
 * Response for searching books and audio or video at once: one list whose entries carry a type
 * code, and the remaining fields apply depending on that type, media entries using the address and
 * play count, books the publication date.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图书、音视频搜索结果
 */
public class GetLibrarySearchRetInfo extends BookAsyncTaskRetInfoVO {
	private List<SearchItemInfo> data;

	/**
	 * Lazily creates and stores an empty list, so a search with no results yields an empty list
	 * rather than null.
	 */
	public List<SearchItemInfo> getData() {
		if (data == null) {
			data = new ArrayList<SearchItemInfo>();
		}
		return data;
	}

	public void setData(List<SearchItemInfo> data) {
		this.data = data;
	}

	public static class SearchItemInfo implements Serializable {
		String id;
		/**
		 * A string code, so comparisons must be textual; the same item list mixes all four kinds
		 * and callers branch on this value.
		 */
		String datatype;// 1图书2一带一路3音频4视频
		String name;// 名称
		String cover;// 封面
		String url;// 音视频地址
		/**
		 * Stored as a string; showing or incrementing it needs parsing, and a missing count stays
		 * null.
		 */
		String recordCount;// 播放次数
		/**
		 * Both dates stay as the server's strings with no parsing here, so their format is
		 * whatever the server sends.
		 */
		String createTime;// 创建时间
		String publicationDate;// 出版时间

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDatatype() {
			return datatype;
		}

		public void setDatatype(String datatype) {
			this.datatype = datatype;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getRecordCount() {
			return recordCount;
		}

		public void setRecordCount(String recordCount) {
			this.recordCount = recordCount;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getPublicationDate() {
			return publicationDate;
		}

		public void setPublicationDate(String publicationDate) {
			this.publicationDate = publicationDate;
		}
	}
}
