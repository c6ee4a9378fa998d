/*
 * Shows a tabbed list of video or audio items. The intent's model extra picks the title, category
 * key and media type, and a level request then loads the categories that become tabs. Each
 * category gets a VideoListFragment in a ViewPager, and a GridView inside a HorizontalScrollView
 * serves as the tab strip. Tab clicks and page swipes both go through switchFragment and then
 * notify the current fragment. Fragments ask for pages through onChanged, and the tab index is
 * packed into the request code so onSuccess and onFailure can send each reply back to the fragment
 * that asked; curIndex, tabList and fragmentList are shared by all these paths.
 */
package com.cyvadex.obor.activity.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.base.BaseFregmentActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.BooksTabAdapter;
import com.cyvadex.obor.adapter.FragmentAdapter;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放列表，包括视频，音频播放列表展示
 */
public class VideoListFragmentActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {

    /**
     * Created in initView; doInBackground uses it to run both the level request and the video
     * request.
     */
    private OborAction action;

    /** 类别标签网格 **/
    private GridView gridView_tab;

    /**
     * Starts empty and is replaced by the reply's list on a good level reply; its positions match
     * fragmentList and the tab index carried in request codes.
     */
    private List<GetLevelListRetInfo.LevelItemInfo> tabList;

    private FragmentManager fragmentManager;
    private FragmentAdapter mFragmentAdapter;

    /** 滚条 **/
    private HorizontalScrollView horizontalScrollView;
    /** fragment集合 **/
    private List<BaseFragment> fragmentList = null;
    /** 屏幕尺寸信息 **/
    private DisplayMetrics dm;
    /** 页面集合 **/
    private ViewPager viewpager;
    /** 显示部分 **/
    private int tabMaxSize = 5;
    /** 当前位置 **/
    private int curIndex = 0;
    /**
     * Scroll step in pixels, screen width divided by tabMaxSize; switchFragment moves the tab
     * strip by multiples of it.
     */
    private int scrollX;
    /**
     * Media type sent with each page request, set from model in initView.
     */
    private String type;
    private String model;
    // 活动标题
    private String title;
    // 类别
    private String catety;
    private BooksTabAdapter tabAdapter;
    private RelativeLayout linear_tab;
    /**
     * Page number for the next video request; onChanged sets it and doInBackground reads it, so it
     * must be stored before request is called.
     */
    private int pageIndex = 1;

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_list);
        initView();
    }

    private void initView() {

        // Only the video and audio models set title, catety and type; any other value leaves all
        // three null.
        model = getIntent().getStringExtra("model");
        switch (model) {
            case WebMethodUtil.model_video:
                title = getResources().getString(R.string.book_video_list_title);
                catety = WebMethodUtil.model_video_codekey;
                type = WebMethodUtil.model_video_type;
                break;
            case WebMethodUtil.model_audio:
                title = getResources().getString(R.string.book_audio_list_title);
                catety = WebMethodUtil.model_audio_codekey;
                type = WebMethodUtil.model_audio_type;
                break;
        }

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_tab = (RelativeLayout) findViewById(R.id.linear_tab);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        gridView_tab = (GridView) findViewById(R.id.gridView_tab);
        tabList = new ArrayList<>();

        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        getScreenDen();

        action = new OborAction(this);

        // 获取子类别信息
        showProgressDialog("");
        // Fragments and the tab bar are built only when this reply reaches onSuccess, and
        // fragmentList stays null until then.
        request(WebMethodUtil.GETLEVELINFO, true);

    }

    /**
     * 获取分辨率信息
     */
    private void getScreenDen() {
        // 获取分辨率
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // On a display 1080 px wide with tabMaxSize 5, scrollX is 216.
        scrollX = defaultDisplay.getWidth() / tabMaxSize;
    }

    /**
     * GridView样式
     *
     * @param curIndex
     */
    private void setTypeValue(int curIndex) {
        // 屏幕宽度/tab个数=控件宽度
        int length = tabList.size() <= tabMaxSize ? tabList.size() : tabMaxSize;
        // tabList holds at least one item, because the 304 reply checks it: length is the divisor.
        // With 8 tabs on a 1080 px screen, length is 5 and each column is 216 px.
        int columnWidth = dm.widthPixels / length;

        // 重新布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth * tabAdapter.getCount(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The grid is as wide as all its columns together, so with more tabs than tabMaxSize it
        // runs past the screen and the HorizontalScrollView scrolls it; with 3 tabs on 1080 px
        // each column is 360 px and the tabs fill the width.
        gridView_tab.setLayoutParams(params);
        gridView_tab.setColumnWidth(dm.widthPixels / length);
        gridView_tab.setStretchMode(GridView.NO_STRETCH);
        // Passes the selected index so the adapter can mark the current tab.
        tabAdapter.setData(tabList, curIndex);
        gridView_tab.setNumColumns(tabAdapter.getCount());
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // 获取类别信息
        switch (requestCode % 1000) {
        case WebMethodUtil.GETLEVELINFO:
            return action.getLevelInfo(catety);
        // Dividing the request code by 1000 recovers the tab index. For tab 2 the code is
        // GETVIDEOLIST + 2000, and as long as GETVIDEOLIST is below 1000 the remainder selects
        // this case and the quotient 2 picks tabList item 2, whose getSecond value is sent with
        // the page number and the account name, which stays empty with no current user.
        case WebMethodUtil.GETVIDEOLIST:
            String name = "";
            if (eaApp.getCurUser() != null)
                name = eaApp.getCurUser().getAccount();

            // 获取视频，音频信息
            return action.getVideoOrAudio(type, pageIndex + "", tabList.get(requestCode / 1000).getSecond(), name);
        default:
            break;
        }

        // Unknown codes yield null, which onSuccess ignores.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);

        if (result != null) {
            switch (requestCode % 1000) {
            case WebMethodUtil.GETLEVELINFO:
                GetLevelListRetInfo levelListRetInfo = (GetLevelListRetInfo) result;
                // Without any category there is no tab to show, as on a failed reply.
                if (levelListRetInfo.isSucc() && levelListRetInfo.getData().size() > 0) {
                    // The progress dialog closes either here or in the else branch with the
                    // reply's message.
                    dismissProgressDialog("");

                    tabList.clear();
                    // The adapter below is built on this same list object.
                    tabList = levelListRetInfo.getData();
                    tabAdapter = new BooksTabAdapter(this, tabList, curIndex);
                    tabAdapter.setOnBookTabListener(tabListener);
                    gridView_tab.setAdapter(tabAdapter);
                    setTypeValue(curIndex);

                    fragmentList = new ArrayList<>();
                    // 获取主界面数据成功，为每个类别创建Fragment
                    if (tabList != null && tabList.size() != 1) {
                        // With two or more categories the tab bar is shown and each tab gets its
                        // own fragment at the same index.
                        linear_tab.setVisibility(View.VISIBLE);
                        for (GetLevelListRetInfo.LevelItemInfo levelItemInfo : tabList) {
                            // 创建fragment的对象
                            VideoListFragment fragment = new VideoListFragment();
                            // 将创建的fragment添加到集合里
                            fragmentList.add(fragment);
                        }
                    } else {
                        // A single category still gets one fragment, but the tab bar is hidden
                        // because there is nothing to switch to.
                        VideoListFragment fragment = new VideoListFragment();
                        // 将创建的fragment添加到集合里
                        fragmentList.add(fragment);
                        linear_tab.setVisibility(View.GONE);
                    }

                    // fragment的适配器
                    fragmentManager = getSupportFragmentManager();
                    viewpager = (ViewPager) findViewById(R.id.viewpager);
                    mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
                    viewpager.setAdapter(mFragmentAdapter);
                    viewpager.setOnPageChangeListener(onPageChangeListener);
                    // Keeping every page alive means hidden fragments keep their loaded lists when
                    // the user switches back.
                    viewpager.setOffscreenPageLimit(fragmentList.size());

                    // 添加显示第一页内容
                    viewpager.setCurrentItem(curIndex);
                    // Sets the pager position and fragment visibility together; switchFragment
                    // also hides every other fragment.
                    switchFragment(curIndex);

                    // Tells the now-shown fragment about the selection, with the model in the
                    // bundle. fragmentList must exist before any sendMsg call, which is why this
                    // comes last.
                    sendMsg(WebMethodUtil.JUMP_news_tab);

                } else {
                    dismissProgressDialog(levelListRetInfo.getMsg());
                }

                break;
            case WebMethodUtil.GETVIDEOLIST:
                GetVideoListRetInfo videoListRetInfo = (GetVideoListRetInfo) result;
                // Results go to the fragment of the tab that asked, even if the tab changed
                // meanwhile.
                sendMsg(videoListRetInfo, WebMethodUtil.JUMP_news_refresh_succ, requestCode / 1000);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int failureType, Object result) {
        super.onFailure(requestCode, failureType, result);

        // Failures without a result object are not forwarded, so in that case the fragment gets no
        // fail message.
        if (result != null) {
            switch (requestCode % 1000) {
            case WebMethodUtil.GETVIDEOLIST:
                // The fail code goes with a null result to the fragment of the tab encoded in the
                // request code.
                sendMsg(null, WebMethodUtil.JUMP_news_refresh_fail, requestCode / 1000);
                break;
            default:
                break;
            }
        }
    }

    private void sendMsg(int what) {
        Message message = new Message();
        message.what = what;

        Bundle bunde = new Bundle();
        bunde.putString("model", model);

        message.setData(bunde);
        // This and the item variant target only the current fragment, so curIndex must be set
        // before calling them. Page results name their fragment.
        fragmentList.get(curIndex).onStateChanged(message);

    }

    /**
     * Passes the single item that onActivityResult received to the current fragment.
     */
    private void sendMsg(int what, GetVideoListRetInfo.VideoItemInfo videoInfo) {
        Message message = new Message();
        message.what = what;

        Bundle bunde = new Bundle();
        bunde.putSerializable("news_result", videoInfo);

        message.setData(bunde);
        fragmentList.get(curIndex).onStateChanged(message);
    }

    /**
     * Routes a page reply by an explicit index instead of curIndex.
     */
    private void sendMsg(GetVideoListRetInfo videoListRetInfo, int what, int index) {
        Message message = new Message();
        message.what = what;

        Bundle bunde = new Bundle();
        bunde.putSerializable("news_result", videoListRetInfo);

        message.setData(bunde);
        fragmentList.get(index).onStateChanged(message);
    }

    /**
     * Example with scrollX 216: position 7 scrolls to 216 × 3 = 648 px, which brings tab 7 in as
     * the last of five visible tabs. Tabs 0 to 4 already fit, so for them the strip returns to 0.
     */
    private void switchFragment(int position) {

        if (position < tabMaxSize) {
            horizontalScrollView.smoothScrollTo(0, 0);
        } else {
            int nowScrollXLength = scrollX * (position - tabMaxSize + 1);
            horizontalScrollView.smoothScrollTo(nowScrollXLength, 0);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        // Only one fragment is visible at a time, and this transaction matches the pager's
        // position.
        ft.commit();
    }

    @Override
    public void onChanged(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
        case WebMethodUtil.JUMP_news_refresh:
            Bundle bunde = message.getData();
            // The fragment supplies isShow and pageIndex; missing keys read as false and 0.
            boolean showProgress = bunde.getBoolean("isShow");
            pageIndex = bunde.getInt("pageIndex");
            if (showProgress)
                showProgressDialog("");

            // The tab's index rides in the thousands of the request code, so the reply goes back
            // to the tab that asked.
            request(WebMethodUtil.GETVIDEOLIST + 1000 * curIndex, true);

            break;
        default:
            break;
        }
    }

    // 点击监听事件,跳转子类别
    private BooksTabAdapter.OnBookTabListener tabListener = new BooksTabAdapter.OnBookTabListener() {
        @Override
        public void onItemClick(GetLevelListRetInfo.LevelItemInfo itemInfo, int position) {
            // Setting curIndex before setCurrentItem means the onPageSelected call that follows
            // sees no change, so the fragment is notified only once.
            curIndex = position;
            tabAdapter.setData(tabList, curIndex);

            viewpager.setCurrentItem(curIndex);
            switchFragment(curIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // On RESULT_OK the videoInfo extra goes to the current fragment as a list-back
            // message.
            GetVideoListRetInfo.VideoItemInfo videoInfo = (GetVideoListRetInfo.VideoItemInfo) data.getSerializableExtra("videoInfo");
            sendMsg(WebMethodUtil.JUMP_news_list_back, videoInfo);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Skips the work when a tab click has already set curIndex, so only swipes do the work
            // here.
            if (curIndex != position) {
                curIndex = position;
                tabAdapter.setData(tabList, curIndex);
                switchFragment(curIndex);
                sendMsg(WebMethodUtil.JUMP_news_tab);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 顶部条(导航栏)事件监听
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onTitleClicked() {
        }

        @Override
        public void onRightImgClicked() {
        }

        @Override
        public void onLeftTxtClicked() {
        }

        @Override
        public void onLeftImgClicked() {
            // Only the left image button does anything; it closes the activity through doFinish.
            doFinish();
        }

        @Override
        public void onRightTextClicked() {
        }
    };
}
