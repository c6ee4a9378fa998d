/*
 * Response for a book list page; the server fills id, title, cover and collection state, while the
 * client writes the category and list position into each item afterwards so an item can be handled
 * on its own.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图书列表
 */
public class GetLibraryListRetInfo extends BookAsyncTaskRetInfoVO {
	private List<LibraryItemInfo> data;

	/**
	 * Creates and keeps an empty list when none was set, so this never returns null.
	 */
	public List<LibraryItemInfo> getData() {
		if (data == null) {
			data = new ArrayList<LibraryItemInfo>();
		}
		return data;
	}

	public void setData(List<LibraryItemInfo> data) {
		this.data = data;
	}

	/**
	 * bookCa和position由客户端设置
	 */
	public static class LibraryItemInfo implements Serializable {
		String id;
		String title;// 书名
		String img;// 封面
		String bookCa;// 图书类别(数字图书/一带一路图书)
		/**
		 * Kept as the string "1" or "0"; compare as text, since any other value is neither
		 * collected nor uncollected.
		 */
		String collectionState;// 收藏状态，1已收藏0未收藏
		/**
		 * An int that stays 0 until the client sets it, so an unset item looks like the first
		 * position.
		 */
		int position;// 列表中的位置

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getBookCa() {
			return bookCa;
		}

		public void setBookCa(String bookCa) {
			this.bookCa = bookCa;
		}

		public String getCollectionState() {
			return collectionState;
		}

		public void setCollectionState(String collectionState) {
			this.collectionState = collectionState;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
