/*
 * Plain holder for the login name and password read from or saved to preferences.
 */
package com.cyvadex.common.library.vo.vo.base;

/**
 * 偏好设置中保存的登录用户名和密码
 */
public class UserLoginPreferencesInfo {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
