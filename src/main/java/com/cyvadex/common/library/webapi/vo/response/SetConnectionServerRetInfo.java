/*
 * Response object that adds one token string to the shared response base; the token stays null
 * until it is set.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;

public class SetConnectionServerRetInfo extends CommonAsyncTaskRetInfoVO {
	String token;// 服务器连接键

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
