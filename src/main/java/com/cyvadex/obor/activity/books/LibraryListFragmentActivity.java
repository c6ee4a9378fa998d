/*
 * Shows a tabbed book list whose tabs come from the server. On start it reads the model extra to
 * choose the title, category code, list type and how many tabs fit on screen, then requests the
 * level list. The level reply builds one tab and one list fragment per level, and wires the tab
 * grid, the ViewPager and a show/hide fragment transaction. Fragments ask for pages and collection
 * through onChanged. The activity runs each request with the tab index in the thousands of the
 * request code and routes the reply back by that index through the sendMsg overloads. curIndex is
 * the shared selection, kept in step by tab taps and page swipes.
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
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.BooksTabAdapter;
import com.cyvadex.obor.adapter.FragmentAdapter;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

public class LibraryListFragmentActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {
    private ViewPager viewpager;
    private FragmentAdapter mFragmentAdapter;
    private RelativeLayout linear_tab;
    private HorizontalScrollView horizontalScrollView;
    private FragmentManager fragmentManager;
    private List<BaseFragment> fragmentList = null;

    /**
     * Number of tab columns that fit across the screen before the tab strip scrolls: 5 by default
     * and 4 for the library model. It must be set before getScreenDen, which divides by it.
     */
    private int tabMaxSize = 5;
    /**
     * Index of the selected tab and page. Collection and tab messages use it, while list replies
     * use the index carried in the request code instead.
     */
    private int curIndex = 0;
    /**
     * Page number to ask for next, copied from the fragment's refresh message before each list
     * request.
     */
    private int pageIndex = 1;

    private DisplayMetrics dm;
    /**
     * Scroll step of one tab column, screen width / tabMaxSize, used by switchFragment to bring a
     * far tab into view.
     */
    private int scrollX;

    private GridView gridView_tab;
    private BooksTabAdapter tabAdapter;
    private List<GetLevelListRetInfo.LevelItemInfo> tabList;
    private OborAction action;

    private String type; // 数字图书: GetDigBooklistInfoApp  一带一路: GetYiDaiBooklistInfoApp
    private String catety; // 数字图书  一带一路图书
    private String title; // 头部标题

    private String model;

    /**
     * Item the fragment asked to collect. onChanged stores it before the collection request so
     * that doInBackground can read its id.
     */
    private GetLibraryListRetInfo.LibraryItemInfo currLibrary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        initView();
    }

    // 初始化视图
    private void initView() {

        // 得到启动当前Activity的Intent对象
        Intent intent = getIntent();
        model = intent.getStringExtra("model");
        // A model matching neither case leaves title, catety and type null and tabMaxSize at 5.
        switch (model) {
            case WebMethodUtil.model_library: {
                tabMaxSize = 4;
                title = getResources().getString(R.string.book_library_list_title);
                catety = WebMethodUtil.model_library_codekey;
                type = WebMethodUtil.model_library_type;
                break;
            }
            case WebMethodUtil.model_resources: {
                title = getResources().getString(R.string.book_resources_list_title);
                catety = WebMethodUtil.model_resources_codekey;
                type = WebMethodUtil.model_resources_type;
                break;
            }
        }

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_tab = (RelativeLayout) findViewById(R.id.linear_tab);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        gridView_tab = (GridView) findViewById(R.id.gridView_tab);
        tabList = new ArrayList<>();
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // Runs after the switch above because scrollX depends on the tabMaxSize chosen there.
        getScreenDen();
        action = new OborAction(this);
        // The dialog stays up until the level reply arrives, and onSuccess dismisses it, with the
        // server message when the reply is not usable.
        showProgressDialog("");
        request(WebMethodUtil.GETLEVELINFO, true);
    }

    /**
     * Stores the display metrics in dm for the grid column widths and sets scrollX, so 1080 px and
     * 4 tabs give a 270 px step.
     */
    private void getScreenDen() {
        // 得到屏幕宽度、高度等
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        scrollX = width / tabMaxSize;
    }

    private void setTypeValue(int pos) {
        // count = min(tabs, tabMaxSize). Up to tabMaxSize tabs share the screen width, and more
        // tabs make the grid wider than the screen so it scrolls. For example, 1080 px with 7 tabs
        // and a maximum of 4 gives 270 px columns and a 1890 px grid. The 304 reply only calls it
        // with at least one tab.
        int count = (tabList.size() > tabMaxSize ? tabMaxSize : tabList.size());
        int columnWidth = (dm.widthPixels) / count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabAdapter.getCount() * columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView_tab.setLayoutParams(params);
        gridView_tab.setColumnWidth((dm.widthPixels) / count);
        gridView_tab.setStretchMode(GridView.NO_STRETCH);
        tabAdapter.setData(tabList, pos);
        int size = tabAdapter.getCount();
        // One column per tab keeps every tab on a single row inside the widened grid.
        gridView_tab.setNumColumns(size);
    }

    @Override
    public Object doInBackground(int what, String id) throws HttpException {
        // The low three digits of what choose the request. For list requests, what / 1000 is the
        // tab whose second-level code is sent, so GETLIBRARYLIST + 1000 * 2 fetches for tab 2.
        switch (what % 1000) {
            case WebMethodUtil.GETLEVELINFO: // 获取一级目录列表数据
                return action.getLevelInfo(catety);
            case WebMethodUtil.GETLIBRARYLIST: //获取数据列表
                // Without a logged-in user the list is fetched with an empty account name.
                String username = "";
                if (eaApp.getCurUser() != null) {
                    username = eaApp.getCurUser().getAccount();
                }
                return action.getLibraryList(type, pageIndex + "", tabList.get(what / 1000).getSecond(), username);
            case WebMethodUtil.SETCOLLECTION: //添加收藏
                // Pairs the item saved in onChanged with the selected tab's first-level code as it
                // stands when the request runs.
                return action.setCollection(currLibrary.getId(), tabList.get(curIndex).getFrist(), eaApp.getCurUser().getAccount());
            default:
                return null;
        }
    }

    @Override
    public void onSuccess(int what, Object t) {
        super.onSuccess(what, t);
        if (t != null) {
            switch (what % 1000) {
                case WebMethodUtil.GETLEVELINFO: // 获取一级目录列表数据
                    GetLevelListRetInfo result = (GetLevelListRetInfo) t;
                    // Without any level there is no tab to show, as on a failed reply.
                    if (result.isSucc() && result.getData().size() > 0) {
                        dismissProgressDialog("");
                        tabList.clear();
                        // The reply's list becomes tabList, so the adapter, the fragments and
                        // every later index lookup follow the server's level order.
                        tabList = result.getData();
                        tabAdapter = new BooksTabAdapter(this, tabList, curIndex);
                        tabAdapter.setOnBookTabListener(tabListener);
                        gridView_tab.setAdapter(tabAdapter);
                        // tabAdapter must be set first, since setTypeValue sizes the grid from its
                        // count.
                        setTypeValue(curIndex);

                        fragmentList = new ArrayList<>();
                        // A single level gets one fragment and a hidden tab strip. Otherwise each
                        // level gets its own fragment at the same index as its tab.
                        if (tabList == null || tabList.size() == 1) {
                            LibraryListFragment lf = new LibraryListFragment();
                            fragmentList.add(lf);
                            linear_tab.setVisibility(View.GONE);
                        } else {
                            linear_tab.setVisibility(View.VISIBLE);
                            for (GetLevelListRetInfo.LevelItemInfo info : tabList) {
                                LibraryListFragment lf = new LibraryListFragment();
                                fragmentList.add(lf);
                            }
                        }
                        fragmentManager = getSupportFragmentManager();
                        viewpager = (ViewPager) findViewById(R.id.viewpager);
                        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
                        viewpager.setAdapter(mFragmentAdapter);
                        viewpager.setOnPageChangeListener(onPageChangeListener);
                        // Keeping every page instantiated means a reply routed to any tab index
                        // reaches a fragment that still exists.
                        viewpager.setOffscreenPageLimit(fragmentList.size());
                        viewpager.setCurrentItem(curIndex);
                        // switchFragment needs fragmentManager, set above, and also scrolls the
                        // tab strip to the selected tab.
                        switchFragment(curIndex);

                        // Tells the selected fragment its model and category code once the pages
                        // exist.
                        sendMsg(WebMethodUtil.JUMP_news_tab);
                    } else {
                        dismissProgressDialog(result.getMsg());
                    }
                    break;
                case WebMethodUtil.GETLIBRARYLIST:
                    GetLibraryListRetInfo result3 = (GetLibraryListRetInfo) t;
                    // Goes to the fragment of the tab that asked, even after a switch.
                    sendMsg(result3, WebMethodUtil.JUMP_news_refresh_succ, what / 1000);
                    break;
                case WebMethodUtil.SETCOLLECTION:
                    BookAsyncTaskRetInfoVO result5 = (BookAsyncTaskRetInfoVO) t;
                    // On success the selected fragment gets the collection message with the same
                    // model and category bundle that a tab message carries.
                    if (result5.isSucc()) {
                        dismissProgressDialog("");
                        sendMsg(WebMethodUtil.JUMP_library_collection);
                    } else {
                        dismissProgressDialog(result5.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int what, int errorCode, Object message) {
        super.onFailure(what, errorCode, message);
        if (message != null) {
            // Only list requests report a failure to a fragment, again to the tab encoded in what.
            // A null message reports nothing.
            switch (what % 1000) {
                case WebMethodUtil.GETLIBRARYLIST:
                    sendMsg(null, WebMethodUtil.JUMP_news_refresh_fail, what / 1000);
                    break;
            }
        }
    }

    @Override
    protected void initMessageHandler() {
    }

    /**
     * Sends msgNo to the selected fragment with the model and the selected tab's first-level code.
     * It needs tabList and fragmentList filled, so it only works after the level reply.
     */
    private void sendMsg(int msgNo) {
        Message msg = new Message();
        msg.what = msgNo;
        Bundle bundle = new Bundle();    // Bundle可以直接传递一个序列化对象
        bundle.putString("model", model);
        bundle.putString("bookCa", tabList.get(curIndex).getFrist());
        msg.setData(bundle);
        fragmentList.get(curIndex).onStateChanged(msg);
    }

    /**
     * Message 3 carries the whole list response under "news_result", to the fragment at index.
     */
    private void sendMsg(GetLibraryListRetInfo result, int msgNo, int index) {
        Message msg = new Message();
        msg.what = msgNo;
        Bundle bundle = new Bundle();    // Bundle可以直接传递一个序列化对象
        bundle.putSerializable("news_result", result);
        msg.setData(bundle);
        fragmentList.get(index).onStateChanged(msg);
    }

    /**
     * Passes one item, such as the one a detail screen returns, to the selected fragment under the
     * same news_result key.
     */
    private void sendMsg(int msgNo, GetLibraryListRetInfo.LibraryItemInfo result) {
        Message msg = new Message();
        msg.what = msgNo;
        Bundle bundle = new Bundle();    // Bundle可以直接传递一个序列化对象
        bundle.putSerializable("news_result", result);
        msg.setData(bundle);
        fragmentList.get(curIndex).onStateChanged(msg);
    }

    /**
     * Scrolls the tab strip so the selected tab is visible, then shows only its fragment. Below
     * tabMaxSize the strip rests at 0. Beyond that it moves one step per extra tab: with a 270 px
     * step and 4 tabs, index 5 scrolls to 540 px and tabs 2 to 5 are visible.
     */
    private void switchFragment(int curIndex) {
        if (curIndex < tabMaxSize) {
            horizontalScrollView.smoothScrollTo(0, 0);
        } else {
            horizontalScrollView.smoothScrollTo(scrollX * (curIndex - tabMaxSize + 1), 0);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == curIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A tab tap sets curIndex before moving the pager, so this check skips the repeat and
            // a tap sends one tab message, not two.
            if (curIndex != position) {
                curIndex = position;
                tabAdapter.setData(tabList, curIndex);
                switchFragment(curIndex);
                sendMsg(WebMethodUtil.JUMP_news_tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onChanged(Message msg) {
        if (msg != null) {
            if (msg.what == WebMethodUtil.JUMP_news_refresh) {
                Bundle data = msg.getData();
                // isShow chooses whether a progress dialog covers the load.
                boolean isShow = data.getBoolean("isShow");
                pageIndex = data.getInt("pageIndex");
                if (isShow) {
                    showProgressDialog("");
                }
                // pageIndex comes from the fragment and is sent as the page parameter of request
                // 308. The tab's index rides in the thousands of the request code, so the reply
                // goes back to the tab that asked.
                request(WebMethodUtil.GETLIBRARYLIST + 1000 * curIndex, true);
            } else if (msg.what == WebMethodUtil.JUMP_library_collection) {
                Bundle data = msg.getData();
                boolean isShow = data.getBoolean("isShow");
                // currLibrary must be stored before the request, because doInBackground reads its
                // id when the request runs.
                currLibrary = (GetLibraryListRetInfo.LibraryItemInfo) data.getSerializable("currLibrary");
                if (isShow) {
                    showProgressDialog("");
                }
                request(WebMethodUtil.SETCOLLECTION, true);
            }
        }
    }

    private BooksTabAdapter.OnBookTabListener tabListener = new BooksTabAdapter.OnBookTabListener() {
        @Override
        public void onItemClick(GetLevelListRetInfo.LevelItemInfo info, int pos) {
            // Setting curIndex before setCurrentItem makes the page listener see no change, so the
            // switch is not repeated.
            curIndex = pos;
            tabAdapter.setData(tabList, curIndex);
            viewpager.setCurrentItem(pos);
            switchFragment(curIndex);
            sendMsg(WebMethodUtil.JUMP_news_tab);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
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

        @Override
        public void onTitleClicked() {

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result is forwarded: the item returned under libraryInfo goes to the selected
        // fragment as a list-back message.
        if (resultCode == RESULT_OK) {
            sendMsg(WebMethodUtil.JUMP_news_list_back, (GetLibraryListRetInfo.LibraryItemInfo) data.getSerializableExtra("libraryInfo"));
        }
    }

}
