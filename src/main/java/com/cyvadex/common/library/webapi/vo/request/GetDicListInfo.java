/*
 * Request bean asking for a channel's column list; it carries the phone id, the server token, and
 * the main channel id and code, all sent as strings.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 栏目列表请求
 */
public class GetDicListInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String token;//服务器连接键
	String codeid;//主频道id
	/**
	 * Sent together with codeid to name the main channel.
	 */
	String codevalue;//主频道编码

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
	public String getCodeid() {
		return codeid;
	}
	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}
	public String getCodevalue() {
		return codevalue;
	}
	public void setCodevalue(String codevalue) {
		this.codevalue = codevalue;
	}
}
