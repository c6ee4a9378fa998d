/*
 * Builds the home screen: a banner carousel sized to the screen width, five module images that
 * open NewsListFragmentActivity, and a grouped news list. A pull-down asks the host activity to
 * run GETNEWSLUNBO, and its reply arrives in onStateChanged as the serializable "result" in the
 * message data. On success the banner entries go through setBannerData into ADInfo items and pager
 * pages, and the grouped entries are flattened by getNewsData into one list whose first item of
 * each group acts as the group title. Taps on banner pages and news rows hand a NewsItemInfo to
 * NewsDetailActivity.
 */
package com.cyvadex.obor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetDicListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsLunboRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.view.viewpagercycle.CycleViewPager;
import com.cyvadex.common.ui.view.viewpagercycle.bean.ADInfo;
import com.cyvadex.common.ui.view.viewpagercycle.utils.ViewFactory;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.HomeNewsListAdapter;
import com.cyvadex.obor.common.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomeFragment extends BaseFragment {

    private View rootView;

    @Override
    protected void initMessageHandler() {

    }

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private LinearLayout linear_adv, linear_model;
    private ImageView img_plan, img_wisdom, img_opinion, img_action, img_service;
    private MyListView listview_news;
    private CycleViewPager cycleViewPager;
    /**
     * Pager pages, padded in setBannerData with one extra page at each end, so it holds two more
     * entries than infos.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * One ADInfo per banner entry in reply order; these are the items passed to the pager and
     * handed back to onImageClick.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Banner entries from the latest successful reply that had any; a refresh whose banner list is
     * empty keeps the previous ones.
     */
    private List<GetNewsListRetInfo.NewsItemInfo> bannerdata = new ArrayList<GetNewsListRetInfo.NewsItemInfo>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_home, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only pull-down is offered; this screen has no paging.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        linear_adv = (LinearLayout) rootView.findViewById(R.id.linear_adv);
        linear_model = (LinearLayout) rootView.findViewById(R.id.linear_model);
        img_plan = (ImageView) rootView.findViewById(R.id.img_plan);
        img_wisdom = (ImageView) rootView.findViewById(R.id.img_wisdom);
        img_opinion = (ImageView) rootView.findViewById(R.id.img_opinion);
        img_action = (ImageView) rootView.findViewById(R.id.img_action);
        img_service = (ImageView) rootView.findViewById(R.id.img_service);
        listview_news = (MyListView) rootView.findViewById(R.id.listview_news);

        WindowManager manager = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        // Banner height keeps the BANNER_width to BANNER_height ratio, with the integer division
        // done first: a 1440 wide screen with BANNER_width 720 and BANNER_height 300 gives 1440 /
        // 720 = 2, times 300 = 600.
        int height = ((width / WebMethodUtil.BANNER_width) * WebMethodUtil.BANNER_height);
        linear_adv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The carousel is a fragment looked up by id in the host activity's fragment manager, not
        // inflated by this fragment.
        cycleViewPager = (CycleViewPager) mActivity.get().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // Stays hidden until setBannerData has at least one entry to show.
        linear_adv.setVisibility(View.GONE);

        img_plan.setOnClickListener(onClickListener);
        img_wisdom.setOnClickListener(onClickListener);
        img_opinion.setOnClickListener(onClickListener);
        img_action.setOnClickListener(onClickListener);
        img_service.setOnClickListener(onClickListener);

        // The adapter gets newsList itself; getNewsData clears and refills that list in place.
        newsCvAdapter = new HomeNewsListAdapter(mActivity.get(), newsList);
        newsCvAdapter.setOnHomeNewsCvListListener(cvListListener);
        listview_news.setAdapter(newsCvAdapter);
    }
    private HomeNewsListAdapter newsCvAdapter;
    private List<GetNewsListRetInfo.NewsItemInfo> newsList = new ArrayList<GetNewsListRetInfo.NewsItemInfo>();

    /**
     * Rebuilds both carousel lists from bannerdata on each call; an empty bannerdata hides the
     * banner and leaves the pager untouched.
     */
    private void setBannerData() {
        infos.clear();
        views.clear();
        if (bannerdata.size() > 0) {
            linear_adv.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerdata.size(); i++) {
                GetNewsListRetInfo.NewsItemInfo newsInfo = bannerdata.get(i);
                ADInfo info = new ADInfo();
                info.setTitle(newsInfo.getTitle());
                info.setChannelkey(newsInfo.getChannelkey());
                info.setChannelname(newsInfo.getChannelname());
                info.setDefaultpic(newsInfo.getDefaultpic());
                info.setHasimage(newsInfo.getHasimage());
                info.setHasmedia(newsInfo.getHasmedia());
                info.setHits(newsInfo.getHits());
                info.setIsheadline(newsInfo.getIsheadline());
                info.setNewsid(newsInfo.getNewsid());
                info.setPubdate(newsInfo.getPubdate());
                infos.add(info);
            }

            // Pages are padded for the cycling set below: for entries A, B, C the views are C, A,
            // B, C, A, five pages for three ADInfo items; a single entry A gives A, A, A.
            views.add(ViewFactory.getImageView(mActivity.get(), Const.getPictureNewsDir(infos.get(infos.size() - 1).getDefaultpic()), infos.get(infos.size() - 1).getTitle()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mActivity.get(), Const.getPictureNewsDir(infos.get(i).getDefaultpic()), infos.get(i).getTitle()));
            }
            views.add(ViewFactory.getImageView(mActivity.get(), Const.getPictureNewsDir(infos.get(0).getDefaultpic()), infos.get(0).getTitle()));

            // Cycling, wheel, time and indicator are set again on every rebuild, after setData.
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(3000);
            cycleViewPager.setIndicatorCenter();
        } else {
            linear_adv.setVisibility(View.GONE);
        }
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Opens the article only while the pager is in cycle mode; the ADInfo fields are
            // copied back into a NewsItemInfo for the "newsInfo" extra.
            if (cycleViewPager.isCycle()) {
                GetNewsListRetInfo.NewsItemInfo item = new GetNewsListRetInfo.NewsItemInfo();
                item.setTitle(info.getTitle());
                item.setChannelkey(info.getChannelkey());
                item.setChannelname(info.getChannelname());
                item.setDefaultpic(info.getDefaultpic());
                item.setHasimage(info.getHasimage());
                item.setHasmedia(info.getHasmedia());
                item.setHits(info.getHits());
                item.setIsheadline(info.getIsheadline());
                item.setNewsid(info.getNewsid());
                item.setPubdate(info.getPubdate());
                mActivity.get().doStartActivity(mActivity.get(), NewsDetailActivity.class, "newsInfo", item);
            }
        }

    };

    private HomeNewsListAdapter.OnHomeNewsCvListListener cvListListener = new HomeNewsListAdapter.OnHomeNewsCvListListener() {
        @Override
        public void onMoreClick(GetNewsListRetInfo.NewsItemInfo item) {
            // The group code and name read here are written by getNewsData only onto the first
            // item of each group; other items carry whatever the reply gave them.
            GetDicListRetInfo.DicInfo dicInfo = new GetDicListRetInfo.DicInfo();
            dicInfo.setCodeid(item.getCodeid());
            dicInfo.setCodename(item.getCodeidname());
            mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "dicInfo", dicInfo);
        }

        @Override
        public void onItemClick(GetNewsListRetInfo.NewsItemInfo item) {
            mActivity.get().doStartActivity(mActivity.get(), NewsDetailActivity.class, "newsInfo", item);
        }

    };

    /**
     * 组装分组新闻列表数据，每组第一条作为组标题
     *
     * @param data 分组列表
     */
    private void getNewsData(List<GetNewsLunboRetInfo.CvInfo> data) {
        // Reuses the reply's item objects and marks them in place. Example: groups [a1, a2] and
        // [b1] give a1 (title, with group codes), a2, b1 (title); a group with no news adds
        // nothing and so has no title row.
        newsList.clear();
        for (GetNewsLunboRetInfo.CvInfo cvInfo : data) {
            for (int j = 0; j < cvInfo.getDataList_news().size(); j++) {
                GetNewsListRetInfo.NewsItemInfo item = cvInfo.getDataList_news().get(j);
                if (j == 0) {
                    item.setTitleCv(true);
                    item.setCodeidchild(cvInfo.getCodeidchild());
                    item.setCodeid(cvInfo.getCodeid());
                    item.setCodeidname(cvInfo.getCodeidname());
                } else {
                    item.setTitleCv(false);
                }
                newsList.add(item);
            }
        }
        newsCvAdapter.setData(newsList);
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The request runs through the host activity; its reply comes back to onStateChanged,
            // which ends the refresh.
            mActivity.get().request(WebMethodUtil.GETNEWSLUNBO, true);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag selects the module, and each case passes the same constant as the
            // "model" extra; a tag that matches none of the constants does nothing.
            switch (v.getTag().toString()) {
                case WebMethodUtil.model_plan:
                    mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "model", WebMethodUtil.model_plan);
                    break;
                case WebMethodUtil.model_wisdom:
                    mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "model", WebMethodUtil.model_wisdom);
                    break;
                case WebMethodUtil.model_opinion:
                    mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "model", WebMethodUtil.model_opinion);
                    break;
                case WebMethodUtil.model_action:
                    mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "model", WebMethodUtil.model_action);
                    break;
                case WebMethodUtil.model_service:
                    mActivity.get().doStartActivity(mActivity.get(), NewsListFragmentActivity.class, "model", WebMethodUtil.model_service);
                    break;
            }
        }
    };


    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case WebMethodUtil.GETNEWSLUNBO:
                    GetNewsLunboRetInfo bannerRetInfo = (GetNewsLunboRetInfo) msg.getData().getSerializable("result");
                    if (bannerRetInfo.isSucc()) {
                        if (bannerRetInfo.getDataList() != null && bannerRetInfo.getDataList().size() > 0) {
                            bannerdata.clear();
                            bannerdata.addAll(bannerRetInfo.getDataList());
                            setBannerData();
                        }
                        if (bannerRetInfo.getDataList_cv() != null && bannerRetInfo.getDataList_cv().size() > 0) {

                            listview_news.setVisibility(View.VISIBLE);
                            newsList.clear();
                            getNewsData(bannerRetInfo.getDataList_cv());
                        }else{
                            listview_news.setVisibility(View.GONE);
                        }
                        if (scrollLayout != null) {
                            scrollLayout.scrollTo(0, 0);
                            scrollLayout.smoothScrollTo(0, 0);
                        }
                    }
                    // Completes the pull-down even when the reply is not successful, in which case
                    // nothing on screen changes.
                    pullToRefreshLayout.onRefreshComplete();
                    break;
            }
        }
    }
}
