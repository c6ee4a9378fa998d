/*
 * Request with no payload of its own, only the phone identifier and token that the other requests
 * also carry, so its name does not limit which endpoints it can be sent to.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 只带手机标识和连接键的请求（版本、轮播、关于我们、清空搜索记录）
 */
public class SetSearchRecordClearInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String token;//服务器连接键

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
