/*
 * Request asking the server to assign a connection, and the only request here without a token; it
 * carries just the phone identifier, phone model and system version as plain strings set one by
 * one before sending.
 */
package com.cyvadex.common.library.webapi.vo.request;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskInfoVO;

/**
 * 服务器分配请求
 */
public class SetConnectionServerInfo extends CommonAsyncTaskInfoVO {
	String phoneID;//手机唯一标识码
	String phoneModel;//手机型号
	String phoneSystemversion;//系统版本

	public String getPhoneID() {
		return phoneID;
	}
	public void setPhoneID(String phoneID) {
		this.phoneID = phoneID;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	public String getPhoneSystemversion() {
		return phoneSystemversion;
	}
	public void setPhoneSystemversion(String phoneSystemversion) {
		this.phoneSystemversion = phoneSystemversion;
	}
}
