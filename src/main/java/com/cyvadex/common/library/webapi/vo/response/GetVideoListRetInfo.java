/*
 * Response for an audio or video list page; server fields give title, cover, address, play count
 * and creation time, and the client writes each item's list position afterwards.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频/视频列表
 */
public class GetVideoListRetInfo extends BookAsyncTaskRetInfoVO {
	private List<VideoItemInfo> data;

	/**
	 * Creates and stores an empty list on first use when none was set, so callers always get a
	 * list.
	 */
	public List<VideoItemInfo> getData() {
		if (data == null) {
			data = new ArrayList<VideoItemInfo>();
		}
		return data;
	}

	public void setData(List<VideoItemInfo> data) {
		this.data = data;
	}

	/**
	 * position由客户端设置
	 */
	public static class VideoItemInfo implements Serializable {
		String id;
		String title;// 标题
		String img;// 封面
		String url;// 音视频地址
		/**
		 * A string, so updating it after a play means parsing it or replacing it with the count
		 * the play request returns.
		 */
		String recordCount;// 播放次数
		String createTime;// 创建时间
		/**
		 * Defaults to 0 until the client sets it, which is indistinguishable from the real first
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

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
