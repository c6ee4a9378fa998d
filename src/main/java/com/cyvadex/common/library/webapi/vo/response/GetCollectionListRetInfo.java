/*
 * Response listing the user's collected books; each entry holds an id, book name, cover and
 * category as strings, and the list is exposed through a getter that never returns null.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图书收藏列表
 */
public class GetCollectionListRetInfo extends BookAsyncTaskRetInfoVO {
	private List<CollectionItemInfo> data;

	/**
	 * When no list was set, an empty one is created and kept, so a response without data reads as
	 * zero items instead of null.
	 */
	public List<CollectionItemInfo> getData() {
		if (data == null) {
			data = new ArrayList<CollectionItemInfo>();
		}
		return data;
	}

	public void setData(List<CollectionItemInfo> data) {
		this.data = data;
	}

	public static class CollectionItemInfo implements Serializable {
		String id;
		String bookName;// 书名
		String cover;// 封面
		/**
		 * Held as free text rather than a code, so any check against a book kind compares strings.
		 */
		String category;// 图书类别(数字图书/一带一路图书)

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}
	}
}
