/*
 * Shows a pull-to-refresh list of hot-ranked news and opens a detail screen when an item is
 * tapped. The fragment never fetches data itself. getNewsList hands a Message to mCallBack, and
 * the reply comes back through onStateChanged, which copies the items into the list the adapter
 * renders. initView must run before any message arrives, because onStateChanged uses the adapter,
 * the list and the refresh view it creates.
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
import com.cyvadex.common.library.webapi.vo.response.GetNewsHotRankRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.PlanHotRankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度排行
 */
public class PlanHotRankFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;
    /**
     * Created once in initView and handed to the adapter, so the later clear and addAll calls
     * change the adapter's data in place.
     */
    private List<GetNewsHotRankRetInfo.NewsHotRankInfo> hotRankList;
    private PlanHotRankListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_plan_hot_rank_fragment, container, false);
        initView();
        return rootView;
    }

    private void initView(){
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // PULL_FROM_START allows only a pull down from the top, with no pull-up to load more; this
        // matches the fixed page index of 1 in getNewsList.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        hotRankList = new ArrayList<GetNewsHotRankRetInfo.NewsHotRankInfo>();
        adapter = new PlanHotRankListAdapter(mActivity.get(), hotRankList);
        adapter.setOnNewsHotListListener(listListener);
        my_listview.setAdapter(adapter);
    }

    private PlanHotRankListAdapter.OnNewsHotListListener listListener = new PlanHotRankListAdapter.OnNewsHotListListener() {
        @Override
        public void onItemClick(GetNewsHotRankRetInfo.NewsHotRankInfo newsInfo,int type) {
            GetNewsListRetInfo.NewsItemInfo newsItemInfo = new GetNewsListRetInfo.NewsItemInfo();
                newsItemInfo.setNewsid(newsInfo.getNewsid());
                newsItemInfo.setTitle(newsInfo.getTitle());
            newsItemInfo.setPubdate(newsInfo.getPubdate());
            newsItemInfo.setHits(newsInfo.getHits());
            newsItemInfo.setDefaultpic(newsInfo.getDefaultpic());
            newsItemInfo.setChannelname(newsInfo.getChannelkey());
            newsItemInfo.setChannelkey(newsInfo.getChannelkey());
            mActivity.get().doStartActivity(mActivity.get(), NewsDetailActivity.class, "newsInfo", newsItemInfo);
        }
    };

    /**
     * The tab path passes isShow as true and the pull path passes false, and pageIndex is always
     * 1, so every request reloads the first page.
     */
    private void getNewsList(boolean isShow){
        Message msg = new Message();
        msg.what = WebMethodUtil.JUMP_news_hot_refresh;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow",isShow);
        bundle.putInt("pageIndex",1);
        msg.setData(bundle);
        mCallBack.onChanged(msg);
    }

    @Override
    public void onStateChanged(Message msg) {
        if(msg == null){
            return;
        }
        // Replies are told apart by msg.what. If "news_result" is null, no toast is shown, but the
        // spinner still stops.
        if (msg.what == WebMethodUtil.JUMP_news_hot_refresh) {
            Bundle bundle = msg.getData();
            mActivity.get().dismissProgressDialog("");
            GetNewsHotRankRetInfo result = (GetNewsHotRankRetInfo) (bundle.getSerializable("news_result"));
            // Only a successful, non-empty reply replaces the items. For example, with 10 items
            // shown, a reply holding 0 items leaves those 10 in place.
            if(result != null && result.isSucc()){
                if(result.getDataList() != null && result.getDataList().size() > 0){
                    hotRankList.clear();
                    hotRankList.addAll(result.getDataList());
                }
            } else {
                if(result != null){
                    CommonUtils.showToast(mActivity.get(), result.getMsg(), Toast.LENGTH_LONG);
                }
            }
            // Runs after every hot-refresh reply, success or not, so the spinner always closes.
            adapter.setData(hotRankList);
            pullToRefreshLayout.onRefreshComplete();
        }else if(msg.what == WebMethodUtil.JUMP_news_refresh_fail){
            pullToRefreshLayout.onRefreshComplete();
        } else if(msg.what == WebMethodUtil.JUMP_news_tab){
            // Loads only while nothing is loaded yet; returning to the tab with items already
            // shown sends no request.
            if(hotRankList != null && hotRankList.size() == 0){
                getNewsList(true);
            }
        }

    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            getNewsList(false);
        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
