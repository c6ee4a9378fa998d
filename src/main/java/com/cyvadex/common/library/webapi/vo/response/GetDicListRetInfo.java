/*
 * Response listing columns for the list-style base class; unlike the book responses its list field
 * is named dataList, and each entry pairs a column id, a display name and a code.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonListAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表
 */
public class GetDicListRetInfo extends CommonListAsyncTaskRetInfoVO {
	private List<DicInfo> dataList;

	/**
	 * Lazily creates and keeps an empty list, so iterating an empty response is safe without a
	 * null check.
	 */
	public List<DicInfo> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<DicInfo>();
		}
		return dataList;
	}

	public void setDataList(List<DicInfo> dataList) {
		this.dataList = dataList;
	}

	public static class DicInfo implements Serializable {
		String codeid;// 栏目id
		String codename;// 栏目名称
		String codevalue;// 栏目编码

		public String getCodeid() {
			return codeid;
		}

		public void setCodeid(String codeid) {
			this.codeid = codeid;
		}

		public String getCodename() {
			return codename;
		}

		public void setCodename(String codename) {
			this.codename = codename;
		}

		public String getCodevalue() {
			return codevalue;
		}

		public void setCodevalue(String codevalue) {
			this.codevalue = codevalue;
		}
	}
}
