/*
 * Shows a screen of news tabs: a GridView tab strip inside a HorizontalScrollView above a
 * ViewPager, with one fragment per tab. The "model" extra picks the title and the codes used to
 * fetch the tab list from the server; with no model, one tab is built from the "dicInfo" extra.
 * Fragments ask for data by sending messages to onChanged. The activity tags each request id with
 * the asking tab's index times 1000. doInBackground and onSuccess split the id back into method
 * (id % 1000) and tab (id / 1000), and sendMsg hands each result to that tab's fragment.
 */
package com.cyvadex.obor.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.base.BaseFregmentActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.request.GetDicListInfo;
import com.cyvadex.common.library.webapi.vo.request.GetNewsExpertInfo;
import com.cyvadex.common.library.webapi.vo.request.GetNewsListInfo;
import com.cyvadex.common.library.webapi.vo.response.GetDicListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsHotRankRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.FragmentAdapter;
import com.cyvadex.obor.adapter.TabAdapter;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级分类界面
 *
 */
public class NewsListFragmentActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {

    /**
     * Hidden when there is only one tab, so a single page shows no tab strip.
     */
    private RelativeLayout linear_tab;//tab栏
    private HorizontalScrollView horizontalScrollView;
    private ViewPager viewpager;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Holds the same order as tabList: the fragment at index i is page i of the ViewPager and the
     * target of replies tagged with tab i.
     */
    private List<BaseFragment> fragmentList = null;//fragment的存放容器,可实时更新
    private FragmentManager fragmentManager;

    private GridView gridView_tab;
    /**
     * Number of tabs that fit across the screen; it caps the column divisor in setTypeValue and
     * sets the scroll threshold in switchFragment.
     */
    private int tabMaxSize = 5;
    private TabAdapter tabAdapter;
    private DisplayMetrics dm;
    /**
     * Width of one tab slot in pixels, for example 1080 / 5 = 216, used as the scroll step in
     * switchFragment.
     */
    private int scrollX;
    private List<GetDicListRetInfo.DicInfo> tabList;
    /**
     * Selected tab, shared by the tab grid, the ViewPager, the no-index sendMsg overloads and the
     * tab index encoded into request ids.
     */
    private int curIndex = 0;// 默认为0
    /**
     * One page number shared by all tabs; onChanged overwrites it from the fragment's message just
     * before each news or expert request.
     */
    private int pageIndex = 0;

    /**
     * Only used when no model is given: it supplies the title, the codeid and the single tab.
     */
    private GetDicListRetInfo.DicInfo dicInfo;//上一级带过来的

    private OborAction action;

    /**
     * Sent with the GETDISLIST request; codeid is also the module code for news and hot-rank
     * requests.
     */
    private String codeid;//3-model_plan 4-model_wisdom 5-model_opinion 6-model_action 7-model_service
    private String codevalue;//AAAB-model_plan AAAC-model_wisdom AAAD-model_opinion AAAE-model_action AAAF-model_service
    /**
     * An empty value selects single-tab mode; otherwise it picks one of the five module setups
     * below.
     */
    private String model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_plan_list);

        initView();
    }

    private void initView() {
        dicInfo = (GetDicListRetInfo.DicInfo) getIntent().getSerializableExtra("dicInfo");
        model = getIntent().getStringExtra("model");

        topBar = new TopBarViewHolder(this);
        // A model that matches no case leaves the title unset and codeid and codevalue null, but
        // the tab request below still runs.
        if (!TextUtils.isEmpty(model)) {
            switch (model) {
                case WebMethodUtil.model_plan:
                    topBar.setTitleContent(R.string.home_plan_title);
                    codeid = WebMethodUtil.model_plan_codeid;
                    codevalue = WebMethodUtil.model_plan_codekey;
                    break;
                case WebMethodUtil.model_wisdom:
                    topBar.setTitleContent(R.string.home_wisdom_title);
                    codeid = WebMethodUtil.model_wisdom_codeid;
                    codevalue = WebMethodUtil.model_wisdom_codekey;
                    break;
                case WebMethodUtil.model_opinion:
                    topBar.setTitleContent(R.string.home_opinion_title);
                    codeid = WebMethodUtil.model_opinion_codeid;
                    codevalue = WebMethodUtil.model_opinion_codekey;
                    break;
                case WebMethodUtil.model_action:
                    topBar.setTitleContent(R.string.home_action_title);
                    codeid = WebMethodUtil.model_action_codeid;
                    codevalue = WebMethodUtil.model_action_codekey;
                    break;
                case WebMethodUtil.model_service:
                    topBar.setTitleContent(R.string.home_service_title);
                    codeid = WebMethodUtil.model_service_codeid;
                    codevalue = WebMethodUtil.model_service_codekey;
                    break;
                default:
                    break;
            }
        } else {
            // With no model, dicInfo must be present: its name, code and (later) the tab itself
            // all come from it.
            topBar.setTitleContent(dicInfo.getCodename());
            codeid = dicInfo.getCodeid();
            codevalue = "";
        }
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_tab = (RelativeLayout) findViewById(R.id.linear_tab);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        gridView_tab = (GridView) findViewById(R.id.gridView_tab);
        tabList = new ArrayList<GetDicListRetInfo.DicInfo>();
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        // Fills dm and scrollX, which setTypeValue and switchFragment read once the tabs exist.
        getScreenDen();
        action = new OborAction(this);

        if (!TextUtils.isEmpty(model)) {
            // The dialog is dismissed in onSuccess when the GETDISLIST reply arrives.
            showProgressDialog("");
            request(WebMethodUtil.GETDISLIST, true);
        } else {
            //假 dic请求
            new AsyncTask<Void, Void, Void>() {

                // Waits 100 ms off the main thread; onPostExecute then builds the single tab on
                // the main thread.
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // ViewPager只在附着到窗口后建页，等附着后再建tab，第一页才能收到消息1
                    gridView_tab.post(new Runnable() {
                        @Override
                        public void run() {
                            setOneTab();
                        }
                    });
                }
            }.execute();
        }
    }

    /**
     * Builds the single-tab screen from dicInfo. It follows the same steps as the GETDISLIST
     * branch of onSuccess, but always uses one NewsListFragment and hides the tab bar.
     */
    private void setOneTab(){
            tabList.add(dicInfo);

            // 初始化显示的数据
            tabAdapter = new TabAdapter(NewsListFragmentActivity.this, tabList, curIndex);
            tabAdapter.setOnTabListener(tabListener);
            gridView_tab.setAdapter(tabAdapter);
            // Must come after the adapter is set, because setTypeValue reads
            // tabAdapter.getCount().
            setTypeValue(curIndex);

            fragmentList = new ArrayList<BaseFragment>();
            NewsListFragment fragment = new NewsListFragment();
            fragmentList.add(fragment);

            linear_tab.setVisibility(View.GONE);
            //viewpage
            fragmentManager = getSupportFragmentManager();
            viewpager = (ViewPager) findViewById(R.id.viewpager);
            mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
            viewpager.setAdapter(mFragmentAdapter);
            viewpager.setOnPageChangeListener(onPageChangeListener);
            // A limit equal to the fragment count keeps every page alive, so show/hide and
            // index-based message routing always reach an existing fragment.
            viewpager.setOffscreenPageLimit(fragmentList.size());
            viewpager.setCurrentItem(curIndex);
            // Also tells the first fragment, through JUMP_news_tab, that its tab is now showing.
            switchFragment(curIndex);
    }


    /**
     * 获取屏幕密度
     */
    private void getScreenDen() {
        dm = new DisplayMetrics();
        // dm.widthPixels becomes the total width split among the visible tab columns in
        // setTypeValue.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // For example, a 1080 px wide screen gives scrollX = 1080 / 5 = 216.
        scrollX = display.getWidth() / tabMaxSize;
    }

    private void setTypeValue(int curIndex) {
        // The divisor is the tab count capped at tabMaxSize, so tabList must not be empty here.
        // With 3 tabs on 1080 px each column is 360 px and the grid is 1080 px wide. With 8 tabs
        // each column is 216 px and the grid is 1728 px wide, wider than the screen, so the scroll
        // view pans it.
        int size = tabList.size() <= tabMaxSize ? tabList.size() : tabMaxSize;
        int width = dm.widthPixels / size;
        // The grid is sized to the exact total of all its columns rather than to its parent, so it
        // can extend past the screen inside the scroll view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabAdapter.getCount() * width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView_tab.setLayoutParams(params);
        gridView_tab.setColumnWidth(width);
        // NO_STRETCH keeps every column at exactly width, and one column per tab puts all tabs in
        // a single row.
        gridView_tab.setStretchMode(GridView.NO_STRETCH);
        tabAdapter.setData(tabList, curIndex);
        gridView_tab.setNumColumns(tabAdapter.getCount());
    }

    /**
     * 水平滚动HorizontalScrollView显示的item，使其全部显示出，以防止左右选中的item不能完全显示
     */
    private void switchFragment(int position) {
        // Tabs before index 5 fit on the first screen, so the strip goes back to the start. For
        // later tabs it scrolls so the selected tab is the last visible one. For example, position
        // 6 with scrollX 216 scrolls to 216 * 2 = 432, showing tabs 2 to 6.
        if (position < tabMaxSize) {
            horizontalScrollView.smoothScrollTo(0, 0);
        } else {
            horizontalScrollView.smoothScrollTo(scrollX * (position - tabMaxSize + 1), 0);
        }
        // Only the selected fragment is shown and all others are hidden, in the same transaction.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == position) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commit();

        // This overload sends to fragmentList.get(curIndex), so callers must update curIndex
        // before calling; every caller passes curIndex as position.
        sendMsg(WebMethodUtil.JUMP_news_tab);
    }

    /**
     * gridview点击事件，用于改变tab
     */
    private TabAdapter.OnTabListener tabListener = new TabAdapter.OnTabListener() {
        @Override
        public void onItemClick(GetDicListRetInfo.DicInfo dicInfo, int position) {
            // curIndex is set before setCurrentItem. When the pager then fires onPageSelected with
            // this same position, its guard skips a second switchFragment.
            curIndex = position;
            tabAdapter.setData(tabList, curIndex);
            viewpager.setCurrentItem(curIndex);// 改变viewpager显示的内容
            switchFragment(curIndex);
        }
    };

    /**
     * viewpage的页面监听事件，用于改变tab
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The guard skips selections that came from a tab click, which already updated
            // curIndex and switched the fragment.
            if (curIndex != position) {
                curIndex = position;
                tabAdapter.setData(tabList, curIndex);
                switchFragment(curIndex);
            }
        }

        /**
         * state滑动中的状态 有三种状态（0，1，2） 0：空闲 1：拖动中 2：自动滑向目标页
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }
    };

    //往集合发送信息
    private void sendMsg(int messageType) {

        Message msg = new Message();
        msg.what = messageType;
        // An empty Bundle is attached so the receiver can read the data without a null check on
        // the bundle.
        msg.setData(new Bundle());
        fragmentList.get(curIndex).onStateChanged(msg);
    }

    /**
     * Sends one news item under the "news_result" key to the current tab; onActivityResult uses
     * it.
     */
    private void sendMsg(int messageType, GetNewsListRetInfo.NewsItemInfo newsItemInfo) {
        Message msg = new Message();
        msg.what = messageType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", newsItemInfo);
        msg.setData(bundle);
        fragmentList.get(curIndex).onStateChanged(msg);
    }

    /**
     * The page results below go to the fragment at index, the tab that asked.
     */
    private void sendMsg(GetNewsListRetInfo newsListRetInfo, int messageType, int index) {
        Message msg = new Message();
        msg.what = messageType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", newsListRetInfo);
        msg.setData(bundle);
        fragmentList.get(index).onStateChanged(msg);
    }

    /**
     * All three result overloads use the same "news_result" key, so the receiver must use what to
     * know which type the payload is.
     */
    private void sendMsg(GetNewsHotRankRetInfo newsHotRankRetInfo, int messageType, int index) {
        Message msg = new Message();
        msg.what = messageType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", newsHotRankRetInfo);
        msg.setData(bundle);
        fragmentList.get(index).onStateChanged(msg);
    }

    private void sendMsg(GetNewsExpertListRetInfo newsExpertListRetInfo, int messageType, int index) {
        Message msg = new Message();
        msg.what = messageType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_result", newsExpertListRetInfo);
        msg.setData(bundle);
        fragmentList.get(index).onStateChanged(msg);
    }

    @Override
    protected void initMessageHandler() {

    }


    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            // The left image is the only top-bar button that does anything: it closes the screen.
            doFinish();
        }

        @Override
        public void onLeftTxtClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };

    @Override
    public Object doInBackground(int requestId, String orgId)
            throws HttpException {
        Object object = null;
        // The low three digits pick the method and the thousands pick the tab. For example,
        // GETNEWSLIST + 2000 gives GETNEWSLIST for % 1000 and tab 2 for / 1000. This only works
        // while every method id is below 1000.
        switch (requestId % 1000) {
            case WebMethodUtil.GETDISLIST://实时加载tab
                GetDicListInfo getDicListInfo = new GetDicListInfo();
                // Uses the codeid and codevalue chosen in initView for the current module.
                getDicListInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                getDicListInfo.setCodeid(codeid);
                getDicListInfo.setCodevalue(codevalue);
                getDicListInfo.setToken(eaApp.getToken());
                object = action.getDicList(getDicListInfo);
                break;
            case WebMethodUtil.GETNEWSLIST: // 获取新闻列表
                // The page index is whatever the last JUMP_news_refresh message stored, no matter
                // which tab sent it.
                GetNewsListInfo getNewsListInfo = new GetNewsListInfo();

                // Only a model_wisdom tab whose codeid is "17" is queried by its own codeid with
                // an empty child; every other tab sends the module codeid with the tab's codeid as
                // the child. The tab is the one that asked, whose index rides in the thousands of
                // the request code.
                if (!TextUtils.isEmpty(model) && model.equals(WebMethodUtil.model_wisdom) && tabList.get(requestId / 1000).getCodeid().equals("17")) {
                    getNewsListInfo.setCodeid(tabList.get(requestId / 1000).getCodeid());
                    getNewsListInfo.setCodeidchild("");
                } else {
                    getNewsListInfo.setCodeid(codeid);
                    getNewsListInfo.setCodeidchild(tabList.get(requestId / 1000).getCodeid());
                }
                // The title filter is sent empty, so the request is not narrowed by title.
                getNewsListInfo.setToken(eaApp.getToken());
                getNewsListInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                getNewsListInfo.setPageindex(pageIndex);
                getNewsListInfo.setPagesize(WebMethodUtil.pageSize);
                getNewsListInfo.setTitle("");
                object = action.getNewsList(getNewsListInfo);
                break;
            // The hot rank always asks for the first page of 10 items under the module code, and
            // ignores pageIndex.
            case WebMethodUtil.GETHOTRANK://热度排行
                GetNewsListInfo getNewsRankInfo = new GetNewsListInfo();
                getNewsRankInfo.setCodeid(codeid);
                getNewsRankInfo.setCodeidchild("");
                getNewsRankInfo.setToken(eaApp.getToken());
                getNewsRankInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                getNewsRankInfo.setPageindex(0);
                getNewsRankInfo.setPagesize(10);
                getNewsRankInfo.setTitle("");
                object = action.getNewsHotRank(getNewsRankInfo);
                break;
            // The expert request sends an empty code and no tab code, so only paging varies
            // between calls.
            case WebMethodUtil.GETEXPERTLIST://专家解读
                GetNewsExpertInfo getNewsExpertInfo = new GetNewsExpertInfo();
                getNewsExpertInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                getNewsExpertInfo.setToken(eaApp.getToken());
                getNewsExpertInfo.setPagesize(WebMethodUtil.pageSize);
                getNewsExpertInfo.setPageindex(pageIndex);
                getNewsExpertInfo.setCodeID("");
                object = action.getNewsExpert(getNewsExpertInfo);
                break;
            default:
                break;
        }
        // Stays null for an unmatched method id.
        return object;
    }

    @Override
    public void onSuccess(int requestId, Object object) {
        super.onSuccess(requestId, object);
        // A null result is ignored entirely, which also skips the dialog dismissal below.
        if (object == null) {
            return;
        }
        switch (requestId % 1000) {
            case WebMethodUtil.GETDISLIST:

                GetDicListRetInfo getDicListRetInfo = (GetDicListRetInfo) object;
                if (getDicListRetInfo.isSucc()) {
                    dismissProgressDialog("");//去除加载层
                    tabList.clear();

                    // From here tabList is the server's list, and its order fixes each tab's index
                    // in request ids and in fragmentList.
                    tabList = getDicListRetInfo.getDataList();

                    // 初始化显示的数据
                    tabAdapter = new TabAdapter(NewsListFragmentActivity.this, tabList, curIndex);
                    tabAdapter.setOnTabListener(tabListener);
                    gridView_tab.setAdapter(tabAdapter);
                    setTypeValue(curIndex);

                    fragmentList = new ArrayList<BaseFragment>();

                    // The fragment type for each tab is chosen the same way as in the loop below.
                    // A tab whose codeid equals hot_rank_codeid gets a hot-rank page. A tab whose
                    // codeid and codevalue both match the expert constants gets an expert page.
                    // Any other tab gets a news list.
                    if (tabList.size() == 1) {//只有一个
                        linear_tab.setVisibility(View.GONE);

                        if (tabList.get(0).getCodeid().equals(WebMethodUtil.hot_rank_codeid)) {//热点排行
                            PlanHotRankFragment fragment = new PlanHotRankFragment();
                            fragmentList.add(fragment);
                        } else if (tabList.get(0).getCodeid().equals(WebMethodUtil.news_expert_codeid) && tabList.get(0).getCodevalue().equals(WebMethodUtil.news_expert_codekey)) {//专家解读
                            PlanExpertOpinionFragment fragment = new PlanExpertOpinionFragment();
                            fragmentList.add(fragment);
                        } else {
                            NewsListFragment fragment = new NewsListFragment();
                            fragmentList.add(fragment);
                        }
                    } else {
                        linear_tab.setVisibility(View.VISIBLE);
                        // Adds one fragment per tab in list order, keeping fragmentList index
                        // equal to tab index.
                        for (GetDicListRetInfo.DicInfo dicInfoTemp : tabList) {
                            if (dicInfoTemp.getCodeid().equals(WebMethodUtil.hot_rank_codeid)) {//热点排行
                                PlanHotRankFragment fragment = new PlanHotRankFragment();
                                fragmentList.add(fragment);
                            } else if (dicInfoTemp.getCodeid().equals(WebMethodUtil.news_expert_codeid) && dicInfoTemp.getCodevalue().equals(WebMethodUtil.news_expert_codekey)) {//专家解读
                                PlanExpertOpinionFragment fragment = new PlanExpertOpinionFragment();
                                fragmentList.add(fragment);
                            } else {
                                NewsListFragment fragment = new NewsListFragment();
                                fragmentList.add(fragment);
                            }
                        }
                    }

                    //viewpage
                    fragmentManager = getSupportFragmentManager();
                    // The pager is set up the same way as in setOneTab; switchFragment then
                    // notifies the selected fragment.
                    viewpager = (ViewPager) findViewById(R.id.viewpager);
                    mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
                    viewpager.setAdapter(mFragmentAdapter);
                    viewpager.setOnPageChangeListener(onPageChangeListener);
                    viewpager.setOffscreenPageLimit(fragmentList.size());
                    viewpager.setCurrentItem(curIndex);
                    switchFragment(curIndex);
                } else {
                    // On a failed reply the server's message is passed to dismissProgressDialog
                    // and no tabs are built.
                    dismissProgressDialog(getDicListRetInfo.getMsg());
                }
                break;
            case WebMethodUtil.GETNEWSLIST://获取新闻列表
                // Results go to the fragment of the tab that asked as message codes: 3 for the news
                // list, 7 for the hot rank, 8 for expert readings.
                sendMsg((GetNewsListRetInfo) object, WebMethodUtil.JUMP_news_refresh_succ, requestId / 1000);
                break;
            case WebMethodUtil.GETHOTRANK://热度排行
                // The hot-rank and expert results go back to the asking tab under their own
                // message codes.
                sendMsg((GetNewsHotRankRetInfo) object, WebMethodUtil.JUMP_news_hot_refresh, requestId / 1000);
                break;
            case WebMethodUtil.GETEXPERTLIST://专家解读
                sendMsg((GetNewsExpertListRetInfo) object, WebMethodUtil.JUMP_news_expert_refresh, requestId / 1000);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int httpStatusCode, Object object) {
        super.onFailure(requestId, httpStatusCode, object);
        // Only failures that carry an object are reported. All three list requests send
        // JUMP_news_refresh_fail with no payload to the tab that asked, and GETDISLIST has no case
        // here.
        if (object != null) {
            switch (requestId % 1000) {
                case WebMethodUtil.GETNEWSLIST://获取新闻列表

                    sendMsg((GetNewsListRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail, requestId / 1000);//失败状态
                    break;
                case WebMethodUtil.GETHOTRANK://热度排行

                    sendMsg((GetNewsListRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail, requestId / 1000);//失败状态
                    break;
                case WebMethodUtil.GETEXPERTLIST://专家解读

                    sendMsg((GetNewsListRetInfo) null, WebMethodUtil.JUMP_news_refresh_fail, requestId / 1000);//失败状态
                    break;
            }
        }
    }

    @Override
    public void onChanged(Message message) {
        // Fragments request data through these messages. The "isShow" flag decides whether a
        // progress dialog appears, and the request goes out under the currently selected tab.
        if (message == null) {
            return;
        }
        if (message.what == WebMethodUtil.JUMP_news_refresh) {
            boolean isShow = message.getData().getBoolean("isShow");
            // Stored in the shared field before the request so doInBackground sends this page. For
            // example, curIndex 2 produces request id GETNEWSLIST + 2000.
            pageIndex = message.getData().getInt("pageIndex");
            if (isShow) {
                showProgressDialog("");
            }
            // The tab's index rides in the thousands of each request code, so the reply goes
            // back to the tab that asked.
            request(WebMethodUtil.GETNEWSLIST + 1000 * curIndex, true);//获取新闻列表
        } else if (message.what == WebMethodUtil.JUMP_news_hot_refresh) {
            boolean isShow = message.getData().getBoolean("isShow");
            if (isShow) {
                showProgressDialog("");
            }
            // The hot-rank message carries no page index, matching the fixed first page in
            // doInBackground.
            request(WebMethodUtil.GETHOTRANK + 1000 * curIndex, true);//获取热度排行
        } else if (message.what == WebMethodUtil.JUMP_news_expert_refresh) {
            boolean isShow = message.getData().getBoolean("isShow");
            pageIndex = message.getData().getInt("pageIndex");
            if (isShow) {
                showProgressDialog("");
            }
            request(WebMethodUtil.GETEXPERTLIST + 1000 * curIndex, true);//获取专家解读
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted. Only RESULT_OK forwards the "newsInfo" item, as
        // JUMP_news_list_back, to the tab selected at that moment.
        if (resultCode == RESULT_OK) {
            sendMsg(WebMethodUtil.JUMP_news_list_back, (GetNewsListRetInfo.NewsItemInfo) data.getSerializableExtra("newsInfo"));
            return;
        }
    }
}
