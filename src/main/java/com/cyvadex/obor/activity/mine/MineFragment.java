/*
 * Builds the "mine" screen, where taps on the header and rows open login, collection, password and
 * about screens, or show confirm popups for clearing the cache, logging out and updating the app.
 * The current user from eaApp decides the username text and whether the exit row shows. That state
 * is refreshed in onResume and again when a JUMP_news_tab message arrives. Update checks compare
 * version names from eaApp.getCurrVersion() against the installed versionName held in
 * systemnumber, using comparisonVersion. initView must run inside onCreateView before any listener
 * fires, because the listeners use the popups and views it creates.
 */
package com.cyvadex.obor.activity.mine;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.common.DataCleanManager;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVersionInfoRetInfo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.login.ForgetPwdActivity;
import com.cyvadex.obor.activity.login.LoginActivity;
import com.cyvadex.obor.component.VersionUpdatePopup;
import com.cyvadex.obor.service.DownLoadApk;

public class MineFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initView looks up every child view from it, and each popup is
     * shown anchored to it.
     */
    private View rootView;

    private RelativeLayout linear_collection;
    private RelativeLayout linear_update_pwd;
    private RelativeLayout linear_clear;
    private RelativeLayout linear_version;
    private RelativeLayout linear_about;
    private RelativeLayout linear_exit;

    /**
     * Two popups of the same type, each with its own OnAlertListener: popup confirms cache
     * clearing and exitPopup confirms logout.
     */
    private AlertPopup popup;
    private AlertPopup exitPopup;

    private ImageView img_header;
    private TextView txt_username;
    /**
     * Last formatted total from DataCleanManager; it stays empty when computing the size throws.
     */
    private String cacheSize = "";
    private TextView txt_clear;

    //运行时权限检查
    private PermissionsChecker mPermissionsChecker;

    /**
     * Installed versionName, read once in initView; it is empty when the package lookup fails, and
     * then comparisonVersion returns false, so no update is offered.
     */
    private String systemnumber;
    private VersionUpdatePopup updatePopup;
    private TextView txt_version;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.activity_mine, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        img_header = (ImageView) rootView.findViewById(R.id.img_header);
        txt_username = (TextView) rootView.findViewById(R.id.txt_username);
        linear_collection = (RelativeLayout) rootView.findViewById(R.id.linear_collection);
        linear_update_pwd = (RelativeLayout) rootView.findViewById(R.id.linear_update_pwd);
        linear_clear = (RelativeLayout) rootView.findViewById(R.id.linear_clear);
        txt_clear = (TextView) rootView.findViewById(R.id.txt_clear);
        linear_version = (RelativeLayout) rootView.findViewById(R.id.linear_version);
        txt_version = (TextView) rootView.findViewById(R.id.txt_version);
        linear_about = (RelativeLayout) rootView.findViewById(R.id.linear_about);
        linear_exit = (RelativeLayout) rootView.findViewById(R.id.linear_exit);

        img_header.setOnClickListener(onClickListener);
        linear_collection.setOnClickListener(onClickListener);
        linear_update_pwd.setOnClickListener(onClickListener);
        linear_clear.setOnClickListener(onClickListener);
        linear_version.setOnClickListener(onClickListener);
        linear_about.setOnClickListener(onClickListener);
        linear_exit.setOnClickListener(onClickListener);

        // Each popup shown below first dims the window with setWindowAlpha(0.5f), and dismissal
        // goes to the host activity's shared onDismissListener.
        popup = new AlertPopup(mActivity.get());
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(mActivity.get().onDismissListener);
        exitPopup = new AlertPopup(mActivity.get());
        exitPopup.setOnAlertListener(onExitAlertListener);
        exitPopup.setOnDismissListener(mActivity.get().onDismissListener);
        mPermissionsChecker = new PermissionsChecker(mActivity.get());

        // Computing the size can throw; the error is caught so the screen still builds, and the
        // label keeps its layout text.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(mActivity.get(), eaApp);
            txt_clear.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        systemnumber = getVersionName();
        updatePopup = new VersionUpdatePopup(mActivity.get());
        updatePopup.setOnVersionUpdateListener(onUpdateAlertListener);
        updatePopup.setOnDismissListener(mActivity.get().onDismissListener);
    }

    /**
     * 获取软件版本号
     *
     * @return 版本名称，获取失败时为空字符串
     */
    private String getVersionName() {
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = mActivity.get().getPackageManager()
                    .getPackageInfo(mActivity.get().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * One listener dispatches on view id. Rows that need an account fall back to LoginActivity
     * with request code 3 when no user is set, while the header only opens login when logged out
     * and does nothing otherwise.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_header:
                    if (eaApp.getCurUser() == null) {
                        mActivity.get().doStartActivityForResult(mActivity.get(), LoginActivity.class, 3);
                    }
                    break;
                case R.id.linear_collection:
                    if (eaApp.getCurUser() != null) {
                        mActivity.get().doStartActivity(mActivity.get(), CollectionActivity.class);
                    } else {
                        mActivity.get().doStartActivityForResult(mActivity.get(), LoginActivity.class, 3);
                    }
                    break;
                case R.id.linear_update_pwd:
                    if (eaApp.getCurUser() != null) {
                        mActivity.get().doStartActivity(mActivity.get(), ForgetPwdActivity.class);
                    } else {
                        mActivity.get().doStartActivityForResult(mActivity.get(), LoginActivity.class, 3);
                    }
                    break;
                case R.id.linear_clear:
                    mActivity.get().setWindowAlpha(0.5f);
                    popup.setValue(getResources().getString(R.string.mine_clear_dialog));
                    popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    break;
                case R.id.linear_version:
                    // If either storage permission is missing, only the permission activity starts
                    // and no update check runs on this tap; the user must tap again after
                    // granting.
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (mPermissionsChecker.lacksPermissions(permissions)) {
                        mActivity.get().startPermissionsActivity(permissions);
                    } else {
                        // With no version info loaded, or when the active edition is not newer,
                        // the tap shows nothing.
                        if (eaApp.getCurrVersion() != null) {
                            // Example: with local "1.2", active "1.3" and lapse "1.1", the values
                            // become 1.002, 1.003 and 1.001, so flag is true and mandatory is
                            // false, and the popup is shown as optional.
                            boolean flag = comparisonVersion(eaApp.getCurrVersion().getActiveeditionname(), systemnumber);
                            boolean mandatory = comparisonVersion(eaApp.getCurrVersion().getLapseeditionname(), systemnumber);
                            if (flag) {
                                mActivity.get().setWindowAlpha(0.5f);
                                updatePopup.setValue(eaApp.getCurrVersion().getActivetitle(), eaApp.getCurrVersion().getActivecontext(), mandatory);
                                updatePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                    break;
                case R.id.linear_about:
                    mActivity.get().doStartActivity(mActivity.get(), AboutActivity.class);
                    break;
                case R.id.linear_exit:
                    mActivity.get().setWindowAlpha(0.5f);
                    exitPopup.setValue(getResources().getString(R.string.mine_exit_hint));
                    exitPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears every cache, then recomputes the size so the label shows what remains. Any exception
     * skips the later steps, including the toast.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            try {
                DataCleanManager.clearAllCache(mActivity.get(), eaApp);
                cacheSize = DataCleanManager.getTotalCacheSize(mActivity.get(), eaApp);
                txt_clear.setText(cacheSize);
                CommonUtils.showToast(mActivity.get(),
                        getResources().getString(R.string.mine_clear_succ),
                        Toast.LENGTH_LONG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Logout clears the app's user state, resets the label, hides the exit row and saves blank
     * credentials over the stored login.
     */
    private AlertPopup.OnAlertListener onExitAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            eaApp.clear();
            txt_username.setText(R.string.mine_username_default);
            linear_exit.setVisibility(View.GONE);
            UserLoginPreferencesInfo info = new UserLoginPreferencesInfo();
            info.setUsername("");
            info.setPassword("");
            mActivity.get().util.save(info);
        }
    };

    private VersionUpdatePopup.OnVersionUpdateListener onUpdateAlertListener = new VersionUpdatePopup.OnVersionUpdateListener() {

        @Override
        public void onOk() {
            // For example, an active edition "2.1" gives the file name "OborApp_v2.1".
            // getCurrVersion() was non-null when the popup was opened from the click handler.
            String filename = "OborApp_v" + eaApp.getCurrVersion().getActiveeditionname();
            DownLoadApk.download(mActivity.get(), eaApp.getCurrVersion().getActivepath(),
                    eaApp.getCurrVersion().getActivetitle(), filename);
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void initMessageHandler() {

    }

    /**
     * Login and logout happen in other screens started from here, so the username and exit row are
     * rebuilt each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (eaApp.getCurUser() != null) {
            txt_username.setText(eaApp.getCurUser().getAccount());
            linear_exit.setVisibility(View.VISIBLE);
        } else {
            txt_username.setText(R.string.mine_username_default);
            linear_exit.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from onStateChanged, which checks that the version info is non-null. It stores
     * the VERSIONUPDATE flag and labels the row in one of three cases. For example, with active
     * "1.3" and local "1.2" the flag is true and the text is hint2 plus "1.3"; an empty active
     * name shows the plain hint plus the installed version.
     */
    private void setVersionInfo() {
        GetVersionInfoRetInfo info = eaApp.getCurrVersion();
        if (!TextUtils.isEmpty(info.getActiveeditionname())) {
            if (comparisonVersion(info.getActiveeditionname(), systemnumber)) {
                mActivity.get().util.saveBooleanInfo(PreferenceUtil.VERSIONUPDATE, true);
                txt_version.setText(getResources().getString(R.string.mine_version_hint2) + info.getActiveeditionname());
            } else {
                mActivity.get().util.saveBooleanInfo(PreferenceUtil.VERSIONUPDATE, false);
                txt_version.setText(getResources().getString(R.string.mine_version_hint) + info.getActiveeditionname());
            }
        } else {
            mActivity.get().util.saveBooleanInfo(PreferenceUtil.VERSIONUPDATE, false);
            txt_version.setText(getResources().getString(R.string.mine_version_hint) + systemnumber);
        }
    }

    /**
     * 判断是否要更新
     *
     * @param servcode  服务器版本号
     * @param localcode 本地版本号
     * @return true 更新 false 不更新
     */
    public boolean comparisonVersion(String servcode, String localcode) {
        // Each string becomes a number: keep the first segment, add a point, then append all later
        // segments as three digits each. So "1.2.3" becomes "1.002003", "1.10" (1.010) ranks above
        // "1.9.9" (1.009009), and "2" becomes "2." (2.0). The result is true only when the server
        // value is strictly greater. Null, empty or
        // non-numeric input throws here and yields false.
        boolean version_update = false;
        try {
            String resule_code = "";
            String[] servcodError = servcode.split("\\.");
            for (int i = 0; i < servcodError.length; i++) {
                if (i == 0) {
                    resule_code = servcodError[i] + ".";
                } else {
                    resule_code = resule_code + String.format("%03d", Integer.parseInt(servcodError[i]));
                }
            }
            double servcodes = Double.parseDouble(resule_code);
            resule_code = "";
            String[] localcodeError = localcode.split("\\.");
            for (int i = 0; i < localcodeError.length; i++) {
                if (i == 0) {
                    resule_code = localcodeError[i] + ".";
                } else {
                    resule_code = resule_code + String.format("%03d", Integer.parseInt(localcodeError[i]));
                }
            }
            double localcodes = Double.parseDouble(resule_code);
            if (servcodes > localcodes) {
                version_update = true;
            }
        } catch (Exception e) {

        }
        return version_update;
    }

    /**
     * Only JUMP_news_tab is handled. The version label is filled just once, because a non-empty
     * label skips setVersionInfo on later messages.
     */
    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case WebMethodUtil.JUMP_news_tab:
                    if (eaApp.getCurUser() != null) {
                        txt_username.setText(eaApp.getCurUser().getAccount());
                        linear_exit.setVisibility(View.VISIBLE);
                    } else {
                        txt_username.setText(R.string.mine_username_default);
                        linear_exit.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(txt_version.getText().toString()) && eaApp.getCurrVersion() != null) {
                        setVersionInfo();
                    }
                    break;
            }
        }
    }
}
