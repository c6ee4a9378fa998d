/*
 * Device description bean; EaApplication fills it once at startup with the device id, model and
 * Android release.
 */
package com.cyvadex.common.library.vo;

/**
 * 手机信息
 */
public class PhoneInfo {
	/**
	 * Holds ANDROID_ID, or the saved random UUID when ANDROID_ID is empty.
	 */
	private String mImseCode;// 手机唯一标识码
	private String modelname;// 手机型号
	private String systemversion;// 系统版本

	public String getmImseCode() {
		return mImseCode;
	}

	public void setmImseCode(String mImseCode) {
		this.mImseCode = mImseCode;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String getSystemversion() {
		return systemversion;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}
}
