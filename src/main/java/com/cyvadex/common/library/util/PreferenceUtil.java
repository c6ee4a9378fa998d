/*
 * Wraps one private SharedPreferences file, first_pref, which holds the login name, the
 * welcome-page flag and other typed key/value pairs. When a key is absent, each getter returns
 * either a fixed default (0, false or an empty string) or the default the caller passes. Each
 * typed setter writes one key and uses commit, while save uses apply. All instances built on the
 * same Context read and write the same file.
 */
package com.cyvadex.common.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;

/**
 * 保存用户名和密码的偏好设置工具类
 */
public class PreferenceUtil {

	private SharedPreferences preferences;
	public static final String NAME = "first_pref";
	public static final String USERNAME = "userName";
	public static final String ISWELCOME = "isWelcome";
	public static final String PASSWORD = "password";
	public static final String VERSIONUPDATE = "version_update";
	public static final int    MODE = Context.MODE_PRIVATE;
	private static final int    DEFAULT_INTEGER = 0;
	private static final boolean DEFAULT_BOOLEAN = false;
	private static final String DEFAULT_STRING = "";


	/**
	 * 初始化
	 */
	public PreferenceUtil(Context mContext){
		// MODE_PRIVATE limits the file to this app.
		preferences = mContext.getSharedPreferences(NAME, MODE);
	}

	// 获取用户登录信息
	public UserLoginPreferencesInfo getLoginInfo() { 
		UserLoginPreferencesInfo info = new UserLoginPreferencesInfo();
		info.setUsername(preferences.getString(USERNAME, ""));
		// This stays empty unless something else writes PASSWORD, because save only removes that
		// key.
		info.setPassword(preferences.getString(PASSWORD, "")); 
		return info;
	}
	/**
	 * 把用户名保存到preference中；密码不存明文，已存的密码被删除
	 */
	public void save(UserLoginPreferencesInfo info) {
		// A null info leaves storage untouched, and a null field leaves its key as it is.
		if(info==null){return;
		}else{
			SharedPreferences.Editor editor = preferences.edit();
			if(info.getUsername() != null)
				editor.putString(USERNAME, info.getUsername());
			if(info.getPassword() != null)
				editor.remove(PASSWORD);
			// apply writes in the background and reports no failure, unlike the commit calls in
			// the other setters.
			editor.apply();
		}
	}
	public void saveLongInfo(String key, long Info) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, Info);
		// commit blocks until the write finishes; its boolean result is ignored.
		editor.commit();
	}
	public long getLongInfo(String key) {
		// Returns 0 when the key is absent.
		long Info =  preferences.getLong(key, 0);
		return Info;
	}
	public long getLongInfo(String key, long Info) {
		Info =  preferences.getLong(key, Info);
		return Info;
	}
	public String getStringValue(String key) {
		return preferences.getString(key, DEFAULT_STRING);
	}
	public String getStringValue(String key, String stringValue) {
		return preferences.getString(key, stringValue);
	}
	/**
	 * As with every getter here, if the key holds a value of another type, SharedPreferences
	 * throws ClassCastException.
	 */
	public int getIntegerValue(String key) {
		return preferences.getInt(key, DEFAULT_INTEGER);
	}
	public int getIntegerValue(String key, int intValue) {
		return preferences.getInt(key, intValue);
	}
	public float getFloatValue(String key, float floatValue) {
		return preferences.getFloat(key, floatValue);
	}
	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, DEFAULT_BOOLEAN);
	}
	public boolean getBooleanValue(String key, boolean isUpdate) {
		return preferences.getBoolean(key, isUpdate);
	}

	public void saveBooleanInfo(String key, Boolean Info) {
		SharedPreferences.Editor editor = preferences.edit();
		// Info is unboxed here, so a null Boolean throws NullPointerException.
		editor.putBoolean(key, Info);
		editor.commit();
	}

	public void saveStringValue(String key, String Value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, Value);
		editor.commit();
	}

	public void saveIntegerInfo(String key, int Info) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, Info);
		editor.commit();
	}

	/**
	 * 查看是否已经展示过引导页
	 */
	public boolean isWelcome() {
		// Returns false until setFirstLogin has run, because the default is DEFAULT_BOOLEAN.
		return getBooleanValue(ISWELCOME);
	}

	/**
	 * 标记已经展示过引导页
	 */
	public void setFirstLogin() {
		// Sets ISWELCOME to true, so isWelcome returns true from then on.
		saveBooleanInfo(ISWELCOME, true);
	}

}
