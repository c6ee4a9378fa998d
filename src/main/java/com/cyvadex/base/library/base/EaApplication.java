/*
 * Application singleton that holds process-wide session state: device info built once in onCreate,
 * plus the token, current user and version info set later by other code. The device id comes from
 * ANDROID_ID, or from a random UUID saved in preferences when that is empty. All state except
 * phoneInfo lives only in memory and is null until set.
 */
package com.cyvadex.base.library.base;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.PhoneInfo;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.library.webapi.vo.response.GetVersionInfoRetInfo;

import java.util.UUID;

/**
 * 应用全局数据：手机信息、token、当前用户、当前版本信息
 */
public class EaApplication extends Application {
    private static final String PHONE_ID = "phone_id";

    private PhoneInfo phoneInfo;
    private String token;
    private UserVo curUser;
    private GetVersionInfoRetInfo currVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // 设备号不需要READ_PHONE_STATE权限：取ANDROID_ID，取不到时用保存下来的随机号
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty ANDROID_ID falls back to a saved id so the value stays the same across launches.
        if (TextUtils.isEmpty(id)) {
            PreferenceUtil util = new PreferenceUtil(this);
            id = util.getStringValue(PHONE_ID);
            if (TextUtils.isEmpty(id)) {
                // Generated only once and persisted, so later launches read the same id until app
                // data is cleared.
                id = UUID.randomUUID().toString();
                util.saveStringValue(PHONE_ID, id);
            }
        }
        phoneInfo = new PhoneInfo();
        phoneInfo.setmImseCode(id);
        phoneInfo.setModelname(Build.MODEL);
        phoneInfo.setSystemversion(Build.VERSION.RELEASE);
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserVo getCurUser() {
        return curUser;
    }

    public void setCurUser(UserVo curUser) {
        this.curUser = curUser;
    }

    public GetVersionInfoRetInfo getCurrVersion() {
        return currVersion;
    }

    public void setCurrVersion(GetVersionInfoRetInfo currVersion) {
        this.currVersion = currVersion;
    }

    /**
     * 退出登录：只清除当前用户，token和版本信息保留
     */
    public void clear() {
        // After this getCurUser returns null while getToken still returns the old token.
        curUser = null;
    }
}
