/*
 * Lists video or audio items in a pull-to-refresh scroll view and leaves networking to mCallBack.
 * getList sends a refresh message with a page number, and the answer comes back through
 * onStateChanged. Pulling down resets to page 1 and replaces the list, while pulling up advances
 * one page and appends; stateRefresh remembers which pull a reply belongs to. A tab message sets
 * model and loads the first page only when the list is empty. Tapping a row opens a screen for a
 * result, and the item that comes back replaces the row at its stored position.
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
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;
import com.cyvadex.obor.adapter.books.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment {
    private View rootView;
    private List<GetVideoListRetInfo.VideoItemInfo> infoList;
    private MyListView my_listview;
    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    /**
     * Page to request: 1 after a pull-down, raised on each pull-up and stepped back when a pull-up
     * fails.
     */
    public int pageIndex = 1;
    /**
     * Direction of the last pull, read when its reply arrives to choose between replacing and
     * appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private VideoListAdapter adapter;
    /**
     * Set by the tab message; row taps compare it to pick the screen to open.
     */
    private String model; // model_audio  model_video

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_plan_list_fragment, container, false);
        initView();
        return rootView;
    }

    // 初始化视图
    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both directions start enabled, and a reply turns off pull-up once the last page is
        // loaded.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        infoList = new ArrayList<>();
        adapter = new VideoListAdapter(mActivity.get(), infoList);
        adapter.setOnVideoListListener(listListener);
        my_listview.setAdapter(adapter);
    }

    private void getList(boolean isShow) {
        Message msg = new Message();
        msg.what = WebMethodUtil.JUMP_news_refresh;
        Bundle bundle = new Bundle();    // Bundle可以直接传递一个序列化对象
        bundle.putBoolean("isShow", isShow);
        // mCallBack.onChanged receives isShow and pageIndex under these keys.
        bundle.putInt("pageIndex", pageIndex);
        msg.setData(bundle);
        mCallBack.onChanged(msg);
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (msg.what == WebMethodUtil.JUMP_news_refresh_succ) {
                mActivity.get().dismissProgressDialog("");
                GetVideoListRetInfo result = (GetVideoListRetInfo) bundle.getSerializable("news_result");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (result != null && result.isSucc()) {
                        infoList.clear();
                        infoList.addAll(result.getData());
                        // When the page just loaded is the last one, as with page 3 of 3, only
                        // pull-down remains; otherwise pull-up is offered again.
                        if (pageIndex >= Integer.parseInt(result.getPageCount())) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A failed first page empties the list and shows the server message if
                        // there is one.
                        infoList.clear();
                        if (result != null) {
                            CommonUtils.showToast(mActivity.get(), result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (result != null && result.isSucc()) {
                        int curTotal = infoList.size();
                        // Drops a trailing partial page so the length is a multiple of pageSize
                        // before appending. With a page size of 10 and 23 items, rows 22, 21 and
                        // 20 are removed and 20 remain; removing from the end keeps the lower
                        // indexes valid.
                        int numberToDelete = infoList.size() % WebMethodUtil.pageSize;
                        if(numberToDelete > 0) {
                            for (int index = 1; index <= numberToDelete; index++) {
                                infoList.remove(curTotal - index);
                            }
                        }
                        infoList.addAll(result.getData());
                        if (pageIndex >= Integer.parseInt(result.getPageCount())) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An unsuccessful reply to a pull-up undoes the increment made in
                        // onRefresh.
                        pageIndex--;
                        if (result != null) {
                            CommonUtils.showToast(mActivity.get(), result.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // Both pull paths refresh the adapter and end the pull indicator, even when the
                // reply failed.
                adapter.setData(infoList, model);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
                // A failed pull-up asks for the same page next time.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_tab) {
                model = bundle.getString("model");
                // Returning to a tab that already has rows does not reload it.
                if (infoList != null && infoList.size() == 0) {
                    getList(true);
                }
            } else if (msg.what == WebMethodUtil.JUMP_news_list_back) {
                GetVideoListRetInfo.VideoItemInfo info = (GetVideoListRetInfo.VideoItemInfo) bundle.getSerializable("news_result");
                // onItemClick stored the row index in the item, so the returned copy lands in the
                // row it came from.
                infoList.set(info.getPosition(), info);
                adapter.setData(infoList, model);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // getCurrentMode tells which edge was pulled, and a pull-down always restarts at page
            // 1.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            // Pulls show no dialog, because the pull indicator shows progress until
            // onRefreshComplete.
            getList(false);
        }
    };

    @Override
    protected void initMessageHandler() {
    }

    private VideoListAdapter.OnVideoListListener listListener = new VideoListAdapter.OnVideoListListener() {
        @Override
        public void onItemClick(int pos, GetVideoListRetInfo.VideoItemInfo info) {
            // Stores the row index in the item so the copy returned by the opened screen can be
            // put back in place.
            info.setPosition(pos);
            if (model.equals(WebMethodUtil.model_video)) {
                // Both screens open with request code 0 and the item under the REQUEST extra; any
                // other model opens nothing.
                mActivity.get().doStartActivityForResult(mActivity.get(), PlayVideoActivity.class, 0, "REQUEST", info);
            } else if (model.equals(WebMethodUtil.model_audio)) {
                mActivity.get().doStartActivityForResult(mActivity.get(), AudioDetailActivity.class, 0, "REQUEST", info);
            }
        }
    };

}
