/*
 * Response to registering a play of audio or video; the updated play count comes back wrapped in a
 * list of single-field entries.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频/视频播放登记，返回新的播放次数
 */
public class GetVideoInfoRetInfo extends BookAsyncTaskRetInfoVO {
	private List<VideoInfo> data;

	/**
	 * Never null: an empty list is created and kept when none was set, so check its size before
	 * reading the first entry.
	 */
	public List<VideoInfo> getData() {
		if (data == null) {
			data = new ArrayList<VideoInfo>();
		}
		return data;
	}

	public void setData(List<VideoInfo> data) {
		this.data = data;
	}

	public static class VideoInfo implements Serializable {
		String recordCount;// 播放次数

		public String getRecordCount() {
			return recordCount;
		}

		public void setRecordCount(String recordCount) {
			this.recordCount = recordCount;
		}
	}
}
