/*
 * Request object for a search record list query, with the same fields as the news list request
 * plus a search type string, and the inherited charset. Nothing here validates or links the
 * fields, so each caller sets whichever ones the query needs.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

public class GetSearchRecordListInfo extends CommonAsyncTaskInfoVO {
	String codeid;// 主频道id
	String codeidchild;//栏目id
	String title;// 标题关键字
	/**
	 * Both paging ints default to 0 if the caller never sets them, while every string field stays
	 * null.
	 */
	int pageindex;//页
	int pagesize;//一页显示条数
	String phoneID;//手机唯一标识码
	String token;//服务器连接键
	/**
	 * The search type is a free string, with no fixed set of allowed values here.
	 */
	String seachType;
	
	public String getSeachType() {
		return seachType;
	}
	public void setSeachType(String seachType) {
		this.seachType = seachType;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	
	
}
