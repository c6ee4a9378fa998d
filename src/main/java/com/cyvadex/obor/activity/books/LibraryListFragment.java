/*
 * Shows one category of list items in a grid inside a pull-to-refresh scroll view, and pages
 * through them in both directions. It never calls the network itself: getList and setCollection
 * post messages through mCallBack, and the host sends results and events back to onStateChanged,
 * keyed by msg.what. A pull-down reloads from page 1 and replaces the list, while a pull-up
 * increments pageIndex and appends. model and bookCa arrive in a JUMP_news_tab message and decide
 * which detail mode an item click opens. Collection toggles, and items returned from the detail
 * screen, are written into the row at the item's stored position.
 */
package com.cyvadex.obor.activity.books;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.login.LoginActivity;
import com.cyvadex.obor.adapter.books.LibraryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LibraryListFragment extends BaseFragment {
    /**
     * The page last asked for, starting at 1; getList sends it, and it steps back when a pull-up
     * fails.
     */
    public int pageIndex = 1;
    private List<GetLibraryListRetInfo.LibraryItemInfo> infoList;
    private LibraryListAdapter adapter;
    private String model, bookCa;
    private View rootView;
    private MyGridView my_gridview;
    /**
     * The direction of the refresh in progress, set in onRefresh; onStateChanged uses it to choose
     * between replacing and appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    /**
     * The item whose collect button was tapped last; the JUMP_library_collection branch flips its
     * state.
     */
    private GetLibraryListRetInfo.LibraryItemInfo currLibrary;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_library_list_fragment, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both directions are allowed at first; each successful load limits it to pull-down once
        // the last page is reached.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_gridview = (MyGridView) rootView.findViewById(R.id.my_gridview);
        // The adapter is built on this same list, and each update passes it again through setData.
        infoList = new ArrayList<GetLibraryListRetInfo.LibraryItemInfo>();
        adapter = new LibraryListAdapter(mActivity.get(), infoList);
        adapter.setOnLibraryListListener(listListener);
        my_gridview.setAdapter(adapter);
    }

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (msg.what == WebMethodUtil.JUMP_news_refresh_succ) {
                mActivity.get().dismissProgressDialog("");
                GetLibraryListRetInfo retinfo = (GetLibraryListRetInfo) bundle.getSerializable("news_result");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (retinfo != null && retinfo.isSucc()) {
                        infoList.clear();
                        infoList.addAll(retinfo.getData());
                        // For example, pageIndex 1 with pageCount "1" leaves only pull-down, while
                        // pageCount "3" keeps pull-up; a non-numeric pageCount throws
                        // NumberFormatException.
                        if (pageIndex >= Integer.parseInt(retinfo.getPageCount())) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A failed reload empties the list, and a null result shows no toast.
                        infoList.clear();
                        if (retinfo != null)
                            CommonUtils.showToast(mActivity.get(), retinfo.getMsg(), Toast.LENGTH_LONG);
                    }
                } else {
                    if (retinfo != null && retinfo.isSucc()) {
                        int count = infoList.size();
                        // drop the trailing partial page before appending the reloaded one
                        int count_modul = infoList.size() % WebMethodUtil.pageSize;

                        // For example, if pageSize were 10 and the list held 23 items, count_modul
                        // is 3, so the items at indexes 22, 21 and 20 are removed before the new
                        // page is appended; a list that holds only full pages loses nothing.
                        if (count_modul > 0) {
                            for (int i = 1; i <= count_modul; i++) {
                                infoList.remove(count - i);
                            }
                        }
                        infoList.addAll(retinfo.getData());
                        if (pageIndex >= Integer.parseInt(retinfo.getPageCount())) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A failed pull-up steps back, so the next pull-up asks for the same page
                        // again.
                        pageIndex--;
                        if (retinfo != null) {
                            CommonUtils.showToast(mActivity.get(), retinfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // The adapter is refreshed on failure too, so a cleared list shows as empty.
                adapter.setData(infoList);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
                // A failed pull-up asks for the same page next time.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_tab) {
                this.model = bundle.getString("model");
                this.bookCa = bundle.getString("bookCa");
                // Loads only while the list is empty, so returning to a tab keeps the items
                // already loaded.
                if (infoList != null && infoList.size() == 0)
                    getList(true);
            } else if (msg.what == WebMethodUtil.JUMP_library_collection) {//设置收藏信息
                // Flips the tapped item and writes it back at the position stored by
                // onCollectionClick.
                if (currLibrary.getCollectionState().equals("1"))
                    currLibrary.setCollectionState("0");
                else currLibrary.setCollectionState("1");
                infoList.set(currLibrary.getPosition(), currLibrary);
                adapter.setData(infoList);
            } else if (msg.what == WebMethodUtil.JUMP_news_list_back) {//返回设置收藏状态
                // The item returned from the detail screen replaces the row at the position set in
                // onItemClick, carrying any collection state changed there.
                GetLibraryListRetInfo.LibraryItemInfo detailInfo = (GetLibraryListRetInfo.LibraryItemInfo) bundle.getSerializable("news_result");
                infoList.set(detailInfo.getPosition(), detailInfo);
                adapter.setData(infoList);
            }
        }
    }

    /**
     * Asks the host to load pageIndex; isShow is true for the first tab load and false for pull
     * gestures.
     */
    private void getList(boolean isShow) {
        Message message = new Message();
        message.what = WebMethodUtil.JUMP_news_refresh;
        Bundle data = new Bundle();
        data.putBoolean("isShow", isShow);
        data.putInt("pageIndex", pageIndex);
        message.setData(data);
        mCallBack.onChanged(message);
    }

    private LibraryListAdapter.OnLibraryListListener listListener = new LibraryListAdapter.OnLibraryListListener() {
        @Override
        public void onItemClick(GetLibraryListRetInfo.LibraryItemInfo itemInfo, int position) {
            // bookCa and the position travel with the item: the detail screen sends bookCa with a
            // collection request, and the returned item is put back at that position.
            itemInfo.setBookCa(bookCa);
            itemInfo.setPosition(position);
            // model_library passes 0 and model_resources passes 1 as the third argument; any other
            // model opens nothing.
            if (model.equals(WebMethodUtil.model_library))
                mActivity.get().doStartActivityForResult(mActivity.get(), LibraryDetailActivity.class, 0, "itemInfo", itemInfo);
            else if (model.equals(WebMethodUtil.model_resources))
                mActivity.get().doStartActivityForResult(mActivity.get(), LibraryDetailActivity.class, 1, "itemInfo", itemInfo);
        }

        @Override
        public void onCollectionClick(GetLibraryListRetInfo.LibraryItemInfo itemInfo, int position) {
            // Guests are sent to the login screen and no message is posted.
            if (eaApp.getCurUser() != null) {
                currLibrary = itemInfo;
                currLibrary.setPosition(position);
                setCollection(true);
            } else {
                mActivity.get().doStartActivity(mActivity.get(), LoginActivity.class);
            }
        }
    };

    /**
     * Hands the tapped item to the host in a JUMP_library_collection message; onStateChanged
     * handles the message with the same what by flipping currLibrary.
     */
    private void setCollection(boolean isShow) {
        Message message = new Message();
        message.what = WebMethodUtil.JUMP_library_collection;
        Bundle data = new Bundle();
        data.putBoolean("isShow", isShow);
        data.putSerializable("currLibrary", currLibrary);
        message.setData(data);
        mCallBack.onChanged(message);
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull-down resets to page 1, while a pull-up moves to the next page before the
            // request goes out.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {//加载更多
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getList(false);
        }
    };
}
