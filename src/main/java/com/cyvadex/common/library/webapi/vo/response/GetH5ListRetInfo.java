/*
 * Response listing statistics pages, each entry being just a page name and the address to load;
 * the list lives in dataList on the list-style base.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计页面(H5)列表
 */
public class GetH5ListRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<H5Info> dataList;

	/**
	 * Never returns null: an empty list is created and stored the first time no list has been set.
	 */
	public List<H5Info> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<H5Info>();
		}
		return dataList;
	}

	public void setDataList(List<H5Info> dataList) {
		this.dataList = dataList;
	}

	public static class H5Info implements Serializable {
		String pagename;// 页面名称
		String pageurl;// 页面地址

		public String getPagename() {
			return pagename;
		}

		public void setPagename(String pagename) {
			this.pagename = pagename;
		}

		public String getPageurl() {
			return pageurl;
		}

		public void setPageurl(String pageurl) {
			this.pageurl = pageurl;
		}
	}
}
