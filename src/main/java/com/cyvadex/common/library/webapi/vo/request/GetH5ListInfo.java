/*
 * Request bean for the list of statistics pages; it carries the phone id, the server token and a
 * request type string, all sent as strings.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 统计页面列表请求
 */
public class GetH5ListInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String token;//服务器连接键
	/**
	 * Sent as a plain string with no check here on its value.
	 */
	String requestType;//请求类型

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
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
}
