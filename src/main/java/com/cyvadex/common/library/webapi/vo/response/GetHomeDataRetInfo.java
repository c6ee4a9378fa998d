/*
 * Response for the book home page: one banner image address plus a mixed list of items, where each
 * item's type code tells whether it is a book or a media entry and so which of its other fields
 * matter.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图书首页数据
 */
public class GetHomeDataRetInfo extends BookAsyncTaskRetInfoVO {
	/**
	 * Sits beside the list rather than inside it, so there is one banner per response regardless
	 * of how many items come back.
	 */
	String bannerurl;// 横幅图片地址
	private List<HomeDataInfo> data;

	public String getBannerurl() {
		return bannerurl;
	}

	public void setBannerurl(String bannerurl) {
		this.bannerurl = bannerurl;
	}

	/**
	 * An empty list is created and stored when none was set, so a missing list reads as no items.
	 */
	public List<HomeDataInfo> getData() {
		if (data == null) {
			data = new ArrayList<HomeDataInfo>();
		}
		return data;
	}

	public void setData(List<HomeDataInfo> data) {
		this.data = data;
	}

	public static class HomeDataInfo implements Serializable {
		String id;
		/**
		 * A string, not an int, so it must be compared as text such as "1" rather than
		 * numerically; an unexpected value matches none of the four kinds.
		 */
		String dataTypeNum;// 1数字图书2一带一路图书3音频4视频
		String title;// 标题
		String img;// 封面
		/**
		 * For book entries this address may be absent, so read it only after checking the type
		 * code.
		 */
		String url;// 音视频地址
		String category;// 分类名称
		String author;// 作者
		String publicationDate;// 出版时间

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDataTypeNum() {
			return dataTypeNum;
		}

		public void setDataTypeNum(String dataTypeNum) {
			this.dataTypeNum = dataTypeNum;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getPublicationDate() {
			return publicationDate;
		}

		public void setPublicationDate(String publicationDate) {
			this.publicationDate = publicationDate;
		}
	}
}
