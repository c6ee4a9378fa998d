/*
 * Shows planning expert opinions as a paged list grouped by expert, inside a pull-to-refresh
 * scroll view. The fragment does not call the server itself: getNewsList posts a message with the
 * page number through mCallBack. onStateChanged then receives the reply, a failure notice or a tab
 * switch by message code. Each reply updates newsList, the expert groups, which getExpertList
 * flattens into expertList, the rows the adapter draws. pageIndex and stateRefresh are set before
 * each request so the reply knows whether to replace or append.
 */
package com.cyvadex.obor.activity.home;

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
import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.PlanExpertOpinionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：专家意见Fragment
 */
public class PlanExpertOpinionFragment extends BaseFragment {
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private PlanExpertOpinionListAdapter adapter;

    /**
     * Expert groups as returned by the server, one per channel, each holding its own opinion
     * items.
     */
    private List<GetNewsExpertListRetInfo.ExpertInfo> newsList;//专家列表
    /**
     * Flattened rows built from newsList; this is the list the adapter shows.
     */
    private List<GetNewsExpertListRetInfo.NewsExpertInfo> expertList;//专家列表
    private ScrollView scrollLayout;
    /**
     * Zero-based page to request, set by the refresh listener and then replaced by the reply's own
     * page index.
     */
    public int pageIndex = 0;

    private View rootView;

    // 刷新状态
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_plan_expert_list_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * 下拉刷新接口
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 0 and pull-up asks for the next page, and stateRefresh
            // tells onStateChanged whether to replace or append. isShow is passed as false here,
            // unlike the first tab load.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 0;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex += 1;
            }
            getNewsList(false);
        }
    };

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        newsList = new ArrayList<>();
        expertList = new ArrayList<>();
        adapter = new PlanExpertOpinionListAdapter(mActivity.get(), expertList);
        adapter.setOnExpertListListener(listListener);
        my_listview.setAdapter(adapter);
    }

    /**
     * 获取规划专家意见
     */
    private void getNewsList(boolean isShow) {
        // Packs isShow and the current pageIndex into a message with code JUMP_news_expert_refresh
        // and hands it to mCallBack. The answer is read in onStateChanged under the same code,
        // from the "news_result" entry.
        Message message = new Message();
        message.what = WebMethodUtil.JUMP_news_expert_refresh;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", isShow);
        bundle.putInt("pageIndex", pageIndex);
        message.setData(bundle);
        mCallBack.onChanged(message);
    }

    private void getExpertList() {
        // Rebuilds expertList from scratch on every reply. Each child item of each group becomes
        // one row carrying its group's channel id, name, key, picture and description, and only a
        // group's first child is flagged as the title row. Groups with 3 and 2 items give 5 rows,
        // with rows 0 and 3 flagged; a group with no items adds none.
        expertList.clear();
        for (GetNewsExpertListRetInfo.ExpertInfo itemInfoChild : newsList) {
            for (int i = 0; i < itemInfoChild.getChild_zjgdbc().size(); i++) {
                GetNewsExpertListRetInfo.NewsExpertInfo newsItemInfo = itemInfoChild.getChild_zjgdbc().get(i);
                if (i == 0) {
                    newsItemInfo.setExpertTitle(true);
                } else {
                    newsItemInfo.setExpertTitle(false);
                }
                newsItemInfo.setExpertId(itemInfoChild.getChannelid());
                newsItemInfo.setExpertName(itemInfoChild.getChannelname());
                newsItemInfo.setExpertKey(itemInfoChild.getChannelkey());
                newsItemInfo.setExpertPicture(itemInfoChild.getChannelpicture());
                newsItemInfo.setDescription(itemInfoChild.getDescription());
                expertList.add(newsItemInfo);
            }
        }
        adapter.setData(expertList);
    }


    private PlanExpertOpinionListAdapter.OnExpertListListener listListener = new PlanExpertOpinionListAdapter.OnExpertListListener() {
        @Override
        public void onItemClick(GetNewsExpertListRetInfo.NewsExpertInfo itemInfo) {
            // The detail screen takes a news item, so the row's title, date, channel key, picture,
            // hits and id are copied into a new one.
            GetNewsListRetInfo.NewsItemInfo newsItemInfo = new GetNewsListRetInfo.NewsItemInfo();
            newsItemInfo.setTitle(itemInfo.getTitle());
            newsItemInfo.setPubdate(itemInfo.getPubdate());
            newsItemInfo.setChannelkey(itemInfo.getChannelkey());
            newsItemInfo.setDefaultpic(itemInfo.getDefaultpic());
            newsItemInfo.setHits(itemInfo.getHits());
            newsItemInfo.setNewsid(itemInfo.getNewsid());
            mActivity.get().doStartActivity(mActivity.get(), NewsDetailActivity.class, "newsInfo", newsItemInfo);
        }

        @Override
        public void onMoreClick(GetNewsExpertListRetInfo.NewsExpertInfo itemInfo) {
            mActivity.get().doStartActivity(mActivity.get(), ExpertDetailActivity.class, "expertInfo", itemInfo);
        }
    };

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == WebMethodUtil.JUMP_news_expert_refresh) {
                Bundle bundle = msg.getData();
                // The progress dialog is dismissed on every reply, successful or not.
                mActivity.get().dismissProgressDialog("");
                GetNewsExpertListRetInfo newsListRetInfo = (GetNewsExpertListRetInfo) bundle.getSerializable("news_result");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (newsListRetInfo != null && newsListRetInfo.isSucc()) {
                        //只在状态变更时执行清空列表
                        newsList.clear();
                        pageIndex = newsListRetInfo.getDataPageIndex();
                        newsList.addAll(newsListRetInfo.getDataList());
                        // The zero-based page is compared with pageCount - 1, so on the last page
                        // pull-up is turned off.
                        if (pageIndex >= (newsListRetInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 允许下拉刷新
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH); // 允许下拉刷新+上拉加载更多
                        }
                    } else {
                        newsList.clear();
                        if (newsListRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), newsListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (newsListRetInfo != null && newsListRetInfo.isSucc()) {
                        int index = newsList.size();
                        // Trailing items that do not make up a full page are dropped before the
                        // new page is added. With a page size of 10, 23 groups first become 20.
                        int loadMoreCount = newsList.size() % WebMethodUtil.pageSize;
                        if (loadMoreCount > 0) {
                            for (int i = 1; i <= loadMoreCount; i++) {
                                int position = index - i;
                                newsList.remove(position);
                            }
                        }
                        pageIndex = newsListRetInfo.getDataPageIndex();
                        newsList.addAll(newsListRetInfo.getDataList());
                        if (pageIndex >= (newsListRetInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 允许下拉刷新
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH); // 允许下拉刷新+上拉加载更多
                        }
                    } else {
                        // Undoes the pull-up increment so the same page is asked for next time.
                        pageIndex--;
                        if (newsListRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), newsListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // The rows are rebuilt after every reply, including failures, so a failed
                // first-page reply leaves the list empty.
                getExpertList();
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
                // A failed pull-up asks for the same page next time.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == WebMethodUtil.JUMP_news_tab) {
                // Switching to the tab loads the first page only while nothing has been loaded
                // yet, and it passes isShow as true.
                if (newsList != null && newsList.size() == 0) {
                    getNewsList(true);
                }
            }
        }
    }

}
