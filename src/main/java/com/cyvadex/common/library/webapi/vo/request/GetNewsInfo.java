/*
 * Request body for fetching one news item's detail: the phone identifier, the connection token and
 * the news id, each a plain string with a getter and setter on top of the shared request base.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 新闻详情请求
 */
public class GetNewsInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String token;//服务器连接键
	String requestID;//新闻id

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
	public String getRequestID() {
		return requestID;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
}
