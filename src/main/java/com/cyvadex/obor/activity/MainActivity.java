/*
 * Hosts the app's four tab fragments in one container and passes network replies to them. initView
 * adds all four to R.id.content at once, hidden, and each tab switch shows one and hides the rest,
 * so each fragment keeps its state across tabs. Startup runs a chain: the connect request stores a
 * token, then the version and carousel requests go out, and a server version newer than the
 * installed one opens an update popup. doInBackground builds each request by its code, and
 * onSuccess and onFailure hand results back as Messages through the sendMsg overloads.
 */
package com.cyvadex.obor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.base.BaseFregmentActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.PhoneInfo;
import com.cyvadex.common.library.webapi.vo.request.GetH5ListInfo;
import com.cyvadex.common.library.webapi.vo.request.SetConnectionServerInfo;
import com.cyvadex.common.library.webapi.vo.request.SetSearchRecordClearInfo;
import com.cyvadex.common.library.webapi.vo.response.GetAllHotDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetH5ListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetHomeDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsLunboRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVersionInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.SetConnectionServerRetInfo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.BottomBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.BookFragment;
import com.cyvadex.obor.activity.books.BooksSearchActivity;
import com.cyvadex.obor.activity.data.DataFragment;
import com.cyvadex.obor.activity.home.HomeFragment;
import com.cyvadex.obor.activity.home.NewsSearchActivity;
import com.cyvadex.obor.activity.mine.MineFragment;
import com.cyvadex.obor.activity.mine.PolicyActivity;
import com.cyvadex.obor.component.VersionUpdatePopup;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {

    private BottomBarViewHolder bottomBarViewHolder;
    /**
     * Index into fragmentList (0 home, 1 book, 2 data, 3 mine); it picks the shown fragment, the
     * top bar title and search target, and the receiver of sendMsg(int).
     */
    private int currentTabIndex = 0;// 当前的tab页标识

    /**
     * Order matters: the position of each fragment here is its tab index, matching the bottom bar
     * and changeTitleState.
     */
    private List<BaseFragment> fragmentList = null;
    private FragmentManager fragmentManager;

    private OborAction action;
    private VersionUpdatePopup updatePopup;
    private AlertPopup popup;

    /**
     * Set from the last successful version reply before the update popup is shown, so the popup's
     * onOk can read the download path from it.
     */
    private GetVersionInfoRetInfo versionInfo;
    /**
     * Installed version name, compared against the server's active and lapse edition names.
     */
    private String systemnumber;

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * The same instances as in fragmentList, kept so the reply overloads of sendMsg can reach a
     * fixed fragment whatever tab is shown.
     */
    private HomeFragment homeFragment;
    private BookFragment bookFragment;
    private DataFragment dataFragment;
    private MineFragment mineFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved fragments are not restored: initView adds the four tabs anew, and restored
        // copies would stay under them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setLeftImgVisibility(View.GONE);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        bottomBarViewHolder = new BottomBarViewHolder(this);
        bottomBarViewHolder.setOnBottomButtonClickedListener(onBottomButtonClickedListener);
        // Marks tab 0 as selected before any fragment is shown, so bar and content start in step.
        bottomBarViewHolder.setSelectedTab(currentTabIndex);

        fragmentList = new ArrayList<BaseFragment>();
        homeFragment = new HomeFragment();
        bookFragment = new BookFragment();
        dataFragment = new DataFragment();
        mineFragment = new MineFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(bookFragment);
        fragmentList.add(dataFragment);
        fragmentList.add(mineFragment);

        fragmentManager = MainActivity.this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // Every fragment is added and hidden in one transaction, so later switches only toggle
        // visibility and never recreate a fragment.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            transaction.add(R.id.content, fragment);
            transaction.hide(fragment);
        }
        // Show comes after the loop's hide in the same transaction, so only the current tab ends
        // up visible.
        transaction.show(fragmentList.get(currentTabIndex));
        transaction.commit();

        // Runs after the top bar exists, since it sets the title and right image for the current
        // tab.
        changeTitleState();

        action = new OborAction(this);
        // If the package lookup fails the version name stays empty,
        // cannot be parsed by comparisonVersion, and no update popup is shown.
        systemnumber = getVersionName();
        //获取系统权限
        mPermissionsChecker = new PermissionsChecker(this);
        // Only these three permissions are checked; if any is missing the permission screen opens,
        // and startup still goes on below.
        String[] permissions = {android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            startPermissionsActivity(permissions);
        }
        popup = new AlertPopup(MainActivity.this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        // The progress dialog stays up until the connect reply arrives; onSuccess dismisses it on
        // both its success and failure branch.
        showProgressDialog("");
        request(WebMethodUtil.SETCONNECTIONSERVER, true);
    }

    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }
        return versionName;
    }

    @Override
    public Object doInBackground(int requestCode, String postDate) throws HttpException {
        // A request code not listed here yields null, which onSuccess ignores.
        switch (requestCode) {
            case WebMethodUtil.SETCONNECTIONSERVER: {
                PhoneInfo phoneinfo = eaApp.getPhoneInfo();
                SetConnectionServerInfo info = new SetConnectionServerInfo();
                info.setPhoneID(phoneinfo.getmImseCode());
                info.setPhoneModel(phoneinfo.getModelname());
                info.setPhoneSystemversion(phoneinfo.getSystemversion());
                // No token is sent here, since this is the call that obtains it.
                return action.setConnectionServer(info);
            }
            case WebMethodUtil.GETVIERSION: {
                // The version request reuses the search-clear request type, which carries the
                // phone ID and the token stored from the connect reply.
                SetSearchRecordClearInfo info = new SetSearchRecordClearInfo();
                info.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                info.setToken(eaApp.getToken());
                return action.getVersion(info);
            }

            case WebMethodUtil.GETNEWSLUNBO: {
                SetSearchRecordClearInfo info = new SetSearchRecordClearInfo();
                info.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                info.setToken(eaApp.getToken());
                return action.getNewsLunbo(info);
            }

            case WebMethodUtil.GETHOMEDATA: {
                return action.getHomeData();
            }

            case WebMethodUtil.GETALLHOTURL: {
                return action.getAllHotData();
            }

            case WebMethodUtil.GETH5LIST: {
                GetH5ListInfo info = new GetH5ListInfo();
                info.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                info.setToken(eaApp.getToken());
                info.setRequestType("1");
                return action.getH5List(info);
            }
        }
        return null;
    }


    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // A null reply is dropped here after super has seen it, so none of the casts below meets
        // null.
        if (response == null) return;
        switch (requestCode) {
            case WebMethodUtil.SETCONNECTIONSERVER:
                SetConnectionServerRetInfo setConnectionServer = (SetConnectionServerRetInfo) response;
                if (setConnectionServer.isSucc()) {
                    dismissProgressDialog("");
                    // The token must be stored before the next two requests, since doInBackground
                    // reads it from eaApp when building them.
                    eaApp.setToken(setConnectionServer.getToken());
                    request(WebMethodUtil.GETVIERSION, true);
                    request(WebMethodUtil.GETNEWSLUNBO, true);
                    // The policy popup shows only when isWelcome() is false; setFirstLogin is
                    // called right after showing it.
                    if (!util.isWelcome()) {
                        // The window is dimmed to half alpha while the popup is up.
                        setWindowAlpha(0.5f);
                        popup.setValue(getResources().getString(R.string.policy_dialog_content));
                        popup.setBtnContent("取消", "阅读");
                        popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                        util.setFirstLogin();
                    }
                } else {
                    dismissProgressDialog(setConnectionServer.getMsg());
                }
                break;

            case WebMethodUtil.GETVIERSION:

                GetVersionInfoRetInfo getVersionInfoRetInfo = (GetVersionInfoRetInfo) response;
                if (getVersionInfoRetInfo.isSucc()) {
                    versionInfo = getVersionInfoRetInfo;
                    eaApp.setCurrVersion(getVersionInfoRetInfo);

                    // Without an active edition name there is no update check at all.
                    if (!TextUtils.isEmpty(versionInfo.getActiveeditionname())) {
                        boolean needUpdate = comparisonVersion(versionInfo.getActiveeditionname(), systemnumber);
                        // The same comparison against the lapse edition name decides whether the
                        // update is passed to the popup as mandatory.
                        boolean isMandatory = comparisonVersion(versionInfo.getLapseeditionname(), systemnumber);
                        if (needUpdate) {
                            // This flag is only ever set to true here.
                            util.saveBooleanInfo(PreferenceUtil.VERSIONUPDATE, true);
                            // The popup is built once and reused by later version replies, with
                            // only its text and mandatory flag refreshed.
                            if (updatePopup == null) {
                                updatePopup = new VersionUpdatePopup(MainActivity.this);
                                updatePopup.setOnVersionUpdateListener(onUpdateAlertListener);
                                updatePopup.setOnDismissListener(onDismissListener);
                            }
                            setWindowAlpha(0.5f);
                            updatePopup.setValue(versionInfo.getActivetitle(), versionInfo.getActivecontext(), isMandatory);
                            updatePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;

            case WebMethodUtil.GETNEWSLUNBO:
                GetNewsLunboRetInfo getNewsLunboRetInfo = (GetNewsLunboRetInfo) response;
                if(getNewsLunboRetInfo.isSucc()) {
                    // Only a successful carousel reply reaches the home fragment; a failed one
                    // shows its message through the progress dialog instead.
                    sendMsg(getNewsLunboRetInfo, WebMethodUtil.GETNEWSLUNBO);
                } else {
                    dismissProgressDialog(getNewsLunboRetInfo.getMsg());
                }
                break;

            case WebMethodUtil.GETHOMEDATA:
                // The home data reply is delivered to bookFragment, not the home fragment.
                sendMsg((GetHomeDataRetInfo) response, WebMethodUtil.JUMP_news_refresh_succ);
                break;

            case WebMethodUtil.GETALLHOTURL:
                // Hot data and the H5 list both go to dataFragment under the same key; only the
                // flag tells them apart.
                sendMsg((GetAllHotDataRetInfo) response, WebMethodUtil.JUMP_data_new_refresh);
                break;

            case WebMethodUtil.GETH5LIST:
                sendMsg((GetH5ListRetInfo) response, WebMethodUtil.JUMP_data_count_refresh);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorNo, Object response) {
        super.onFailure(requestCode, errorNo, response);
        // Only the fragment-driven requests report failure to the fragment that asked, all with
        // the same flag 4; failures of 101, 102 and 206 are left to super.
        switch (requestCode) {
            case WebMethodUtil.GETHOMEDATA:
                sendMsg((GetHomeDataRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail);
                break;
            case WebMethodUtil.GETALLHOTURL:
                sendMsg((GetAllHotDataRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail);
                break;
            case WebMethodUtil.GETH5LIST:
                sendMsg((GetH5ListRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail);
                break;
            default:
                break;
        }
    }


    /**
     * Each button sets the index, switches, then sends JUMP_news_tab; because sendMsg(int) reads
     * currentTabIndex, the message reaches the newly shown fragment.
     */
    private BottomBarViewHolder.OnBottomButtonClickedListener onBottomButtonClickedListener = new BottomBarViewHolder.OnBottomButtonClickedListener() {


        @Override
        public void onHomeClicked() {
            currentTabIndex = 0;
            switchFragment(currentTabIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }

        @Override
        public void onBookClicked() {
            currentTabIndex = 1;
            switchFragment(currentTabIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }

        @Override
        public void onDataClicked() {
            currentTabIndex = 2;
            switchFragment(currentTabIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }

        @Override
        public void onMineClicked() {
            currentTabIndex = 3;
            switchFragment(currentTabIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {

        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeftTxtClicked() {
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            // Search opens only from tabs 0 and 1; tabs 2 and 3 do nothing, matching
            // changeTitleState hiding the right image there.
            switch (currentTabIndex) {

                case 0:
                    doStartActivity(MainActivity.this, NewsSearchActivity.class);
                    break;

                case 1:
                    doStartActivity(MainActivity.this, BooksSearchActivity.class);
                    break;

                case 2:
                    break;

            }
        }
    };

    /**
     * For tabs 0 and 1 only the right image drawable is set; tabs 2 and 3 set its visibility to
     * GONE.
     */
    private void changeTitleState() {
        switch (currentTabIndex) {
            case 0:
                topBar.setTitleContent(R.string.home_title);
                topBar.changeRightImgDrawable(R.mipmap.common_search_img);

                break;

            case 1:
                topBar.setTitleContent(R.string.book_title);
                topBar.changeRightImgDrawable(R.mipmap.common_search_img);
                break;

            case 2:
                topBar.setTitleContent(R.string.data_title);
                topBar.setRightImgVisibility(View.GONE);
                break;

            case 3:
                topBar.setTitleContent("");
                topBar.setRightImgVisibility(View.GONE);
                break;
        }
    }

    /**
     * Commits one transaction that shows fragmentList[tabIndex] and hides all others, then
     * refreshes the title; an index outside 0 to 3 hides every fragment and leaves the title as it
     * was.
     */
    private void switchFragment(int tabIndex) {

        this.currentTabIndex = tabIndex;

        bottomBarViewHolder.setSelectedTab(this.currentTabIndex);
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == tabIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        changeTitleState();
    }

    /**
     * Delivers a message to the fragment of the current tab only. Replies and failures of the
     * requests go to the fragment that asked, through the overloads below, even after a switch.
     */
    private void sendMsg(int flag) {
        // An empty Bundle is attached so the receiver gets non-null data even with no payload.
        Message msg = new Message();
        msg.what = flag;
        msg.setData(new Bundle());
        fragmentList.get(currentTabIndex).onStateChanged(msg);
    }

    private void sendMsg(GetHomeDataRetInfo result, int flag) {
        Message msg = new Message();
        msg.what = flag;

        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", result);
        msg.setData(bundle);

        // Sent to bookFragment directly under key "news_result"; a null result on failure is
        // stored as null.
        bookFragment.onStateChanged(msg);
    }

    private void sendMsg(GetAllHotDataRetInfo result, int flag) {
        Message msg = new Message();
        msg.what = flag;

        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", result);
        msg.setData(bundle);

        // Always dataFragment, the same receiver and key as the H5 list overload below.
        dataFragment.onStateChanged(msg);
    }

    private void sendMsg(GetH5ListRetInfo result, int flag) {
        Message msg = new Message();
        msg.what = flag;

        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", result);
        msg.setData(bundle);

        dataFragment.onStateChanged(msg);
    }

   private void sendMsg(GetNewsLunboRetInfo result, int flag) {
        Message msg = new Message();
        msg.what = flag;

        Bundle bundle = new Bundle();
        // Unlike the other overloads the key is "result", and the receiver is always the home
        // fragment at index 0, whichever tab is shown.
        bundle.putSerializable("result", result);
        msg.setData(bundle);

        fragmentList.get(0).onStateChanged(msg);
    }

    /**
     * Messages sent up from fragments through CallBacks are ignored here.
     */
    @Override
    public void onChanged(Message msg) {

    }

    /**
     * 如果服务器版本大于当前版本return true
     */
    public boolean comparisonVersion(String activityVersion, String currentVersion) {
        // Returns true only when the server version parses to a larger number than the current
        // one. Each name is turned into a number by keeping the first dot-separated part, adding a
        // dot, then joining all later parts as three digits each: "2.1.3" becomes "2.001003", so
        // "1.10" (1.010) ranks above "1.9.9" (1.009009), and "3" becomes "3." and so 3.0. A null
        // or unparsable name on either side is caught and gives false, so no update is offered.
        boolean result = false;
        try {
            String versionOne = "";
            String[] strOne = activityVersion.split("\\.");

            for (int i = 0, nLen = strOne.length; i < nLen; i++) {
                if (i == 0) {
                    versionOne = strOne[i] + ".";
                } else {
                    versionOne = versionOne + String.format("%03d", Integer.parseInt(strOne[i]));
                }
            }
            double activityVersionOne = Double.parseDouble(versionOne);

            String versionTwo = "";
            String[] strTwo = currentVersion.split("\\.");
            for (int i = 0, nLen = strTwo.length; i < nLen; i++) {
                if (i == 0) {
                    versionTwo = strTwo[i] + ".";
                } else {
                    versionTwo = versionTwo + String.format("%03d", Integer.parseInt(strTwo[i]));
                }
            }
            double currentVersionTwo = Double.parseDouble(versionTwo);

            // Strictly greater: equal versions give false, so the same build is never offered as
            // an update.
            if (activityVersionOne > currentVersionTwo)
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private VersionUpdatePopup.OnVersionUpdateListener onUpdateAlertListener = new VersionUpdatePopup.OnVersionUpdateListener() {
        @Override
        public void onOk() {
            // versionInfo is set before this popup is ever shown, so onOk finds the path; the link
            // opens in whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(versionInfo.getActivepath());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        // Cancel does nothing here; closing the popup goes through the dismiss listener set on it.
        @Override
        public void onCancel() {

        }
    };


    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Reading opens the policy screen; cancelling only closes the popup.
            doStartActivity(MainActivity.this, PolicyActivity.class);
        }
    };

    @Override
    protected void initMessageHandler() {
        // Only messages with what 36 are handled, clearing isExit; every other message is ignored.
        m_handler = new BaseActivity.MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 36:
                        isExit = false;
                        break;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it always goes through exit().
        exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the request code is used as a tab index, so a started screen must use 0 to
        // 3 to select a tab; the new tab then gets JUMP_news_tab as on a button click.
        if (resultCode == RESULT_OK) {
            currentTabIndex = requestCode;
            switchFragment(currentTabIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }
    }
}
