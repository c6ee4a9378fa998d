/*
 * Paged request bean for expert opinions; it carries the phone id, token, page index, page size
 * and an optional expert id. Pages count from 0, so the third page is asked for with pageindex 2.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 专家观点请求，页码从0开始；codeID为空时取全部专家
 */
public class GetNewsExpertInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String token;//服务器连接键
	int pageindex;//页
	/**
	 * Int fields default to 0, so both must be set before sending.
	 */
	int pagesize;//一页显示条数
	String codeID;//专家id

	public String getPhoneID() {
		return phoneID;
	}
	public void setPhoneID(String phoneID) {
		this.phoneID = phoneID;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public String getCodeID() {
		return codeID;
	}
	public void setCodeID(String codeID) {
		this.codeID = codeID;
	}
}
