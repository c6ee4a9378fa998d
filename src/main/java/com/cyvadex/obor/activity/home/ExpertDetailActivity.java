/*
 * Shows one expert's profile and a paged list of that expert's articles. The expert passed in the
 * "expertInfo" extra fills the header first, then initView shows a progress dialog and fires
 * GETEXPERTLIST, whose request doInBackground builds from pageIndex and the expert id. onSuccess
 * takes the first entry of the reply as expertDetail, and the direction kept in stateRefresh
 * decides whether the header is redrawn and the list replaced (pull-down) or the list extended
 * (pull-up). The detail button does nothing until expertDetail is set, and taps on list rows open
 * NewsDetailActivity.
 */
package com.cyvadex.obor.activity.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.vo.request.GetNewsExpertInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.ExpertDetailListAdapter;
import com.cyvadex.obor.component.ExpertDetailPopup;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailActivity extends BaseActivity {

    protected void initMessageHandler() {

    }

    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private OborAction action;
    private ExpertDetailPopup detailPopup;

    /**
     * Zero-based page sent as pageindex: pull-down sets it to 0, pull-up adds one, each successful
     * reply overwrites it with the server's page index, and a failed pull-up takes the one back.
     */
    public int pageIndex = 0;
    /**
     * Direction of the request in flight; it starts at PULL_FROM_START so the first load from
     * initView replaces the list and redraws the header, and onSuccess and onFailure read it to
     * choose between replacing and appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    private XCRoundRectImageView img_header;
    private RequestManager glideMng;
    private TextView txt_name, txt_description, txt_btn;

    private MyListView my_listview;
    private ExpertDetailListAdapter adapter;
    private List<GetNewsExpertListRetInfo.NewsExpertInfo> expertList;

    /**
     * Item passed in by the previous screen; its expert id keys every page request, and its
     * picture, name and description fill the header until the first successful reply.
     */
    private GetNewsExpertListRetInfo.NewsExpertInfo expertItem;
    /**
     * First entry of the latest successful reply; it stays null until then, which keeps the detail
     * popup from opening.
     */
    private GetNewsExpertListRetInfo.ExpertInfo expertDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_expert_detail);
        initView();
    }

    private void initView() {
        expertItem = (GetNewsExpertListRetInfo.NewsExpertInfo) getIntent().getSerializableExtra("expertInfo");
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.news_expert_detail_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both directions are open until a reply tells whether more pages exist; onSuccess then
        // narrows this to pull-down only on the last page.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        img_header = (XCRoundRectImageView) findViewById(R.id.img_header);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_btn = (TextView) findViewById(R.id.txt_btn);
        my_listview = (MyListView) findViewById(R.id.my_listview);

        glideMng = Glide.with(this);
        action = new OborAction(ExpertDetailActivity.this);

        detailPopup = new ExpertDetailPopup(ExpertDetailActivity.this);
        detailPopup.setOnDismissListener(onDismissListener);

        txt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details are only available once the expert data has been loaded
                if (expertDetail == null) {
                    return;
                }
                // Dims the window behind the popup before the popup is shown centred over the
                // content view.
                setWindowAlpha(0.5F);
                detailPopup.setData(expertDetail.getChannelpicture(),expertDetail.getDescription());
                detailPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        });

        // Header drawn from the passed-in item so the screen is filled before the request returns;
        // a successful first page replaces picture, name and description with the expert's channel
        // data.
        glideMng.load(expertItem.getExpertPicture())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.header_default_round_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_header);
        txt_name.setText(expertItem.getExpertName());
        txt_description.setText(expertItem.getDescription());

        // The adapter is given this same list object, and onSuccess clears and refills it in
        // place, so it must not be swapped for a new instance.
        expertList = new ArrayList<GetNewsExpertListRetInfo.NewsExpertInfo>();
        adapter = new ExpertDetailListAdapter(this, expertList);
        adapter.setOnExpertDetailListListener(listListener);
        my_listview.setAdapter(adapter);

        // First page request: pageIndex is still 0 and stateRefresh is PULL_FROM_START at this
        // point.
        showProgressDialog("");
        request(WebMethodUtil.GETEXPERTLIST, true);
    }

    /**
     * Copies the article fields held by a list row into a NewsItemInfo so NewsDetailActivity gets
     * the same "newsInfo" extra type it gets from the home list.
     */
    private ExpertDetailListAdapter.OnExpertDetailListListener listListener = new ExpertDetailListAdapter.OnExpertDetailListListener() {
        @Override
        public void onItemClick(GetNewsExpertListRetInfo.NewsExpertInfo expertInfo) {
            GetNewsListRetInfo.NewsItemInfo newsInfo = new GetNewsListRetInfo.NewsItemInfo();
            newsInfo.setTitle(expertInfo.getTitle());
            newsInfo.setPubdate(expertInfo.getPubdate());
            newsInfo.setChannelkey(expertInfo.getChannelkey());
            newsInfo.setDefaultpic(expertInfo.getDefaultpic());
            newsInfo.setHits(expertInfo.getHits());
            newsInfo.setNewsid(expertInfo.getNewsid());
            doStartActivity(ExpertDetailActivity.this, NewsDetailActivity.class, "newsInfo", newsInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 0 and pull-up asks for the page after the current one.
            // The direction is saved before the request because the reply handlers read
            // stateRefresh, not the widget's mode.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 0;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            request(WebMethodUtil.GETEXPERTLIST, true);
        }
    };

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case WebMethodUtil.GETEXPERTLIST:
                GetNewsExpertInfo getNewsExpertInfo = new GetNewsExpertInfo();
                getNewsExpertInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                getNewsExpertInfo.setToken(eaApp.getToken());
                getNewsExpertInfo.setPagesize(WebMethodUtil.pageSize);
                getNewsExpertInfo.setPageindex(pageIndex);
                getNewsExpertInfo.setCodeID(expertItem.getExpertId());
                return action.getNewsExpert(getNewsExpertInfo);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (result == null) return;

        switch (requestCode) {
            case WebMethodUtil.GETEXPERTLIST:
                dismissProgressDialog("");
                GetNewsExpertListRetInfo retInfo = (GetNewsExpertListRetInfo) result;
                // An unsuccessful reply may hold no expert; only the success branches read it.
                if (retInfo.isSucc()) expertDetail = retInfo.getDataList().get(0);
                // Pull-down branch: header and list are rebuilt from this reply, and the list is
                // emptied even when the reply is not successful.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (retInfo.isSucc()) {

                        glideMng.load(expertDetail.getChannelpicture())
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.header_default_round_img)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_header);

                        txt_name.setText(expertDetail.getChannelname());
                        txt_description.setText(expertDetail.getDescription());

                        expertList.clear();
                        // The server's page index replaces the local one, so later pull-ups
                        // continue from what the server reports.
                        pageIndex = retInfo.getDataPageIndex();
                        expertList.addAll(expertDetail.getChild_zjgdbc());
                        // Last page reached: with a page count of 3 and index 2, 2 >= 2 holds and
                        // pull-up is switched off; at index 1 both directions stay open.
                        if (pageIndex >= (retInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        expertList.clear();
                        if (retInfo != null) {
                            CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                    // Returns the scroll view to the top after a reload; scrollTo jumps there at
                    // once and smoothScrollTo then asks for the same position.
                    if (scrollLayout != null) {
                        scrollLayout.scrollTo(0, 0);
                        scrollLayout.smoothScrollTo(0, 0);
                    }
                } else {
                    // Pull-up branch: keeps the rows already shown and appends this page's
                    // articles.
                    if (retInfo.isSucc()) {
                        // Drops trailing rows that do not fill a whole page before appending.
                        // Example with pageSize 10 and 23 rows: headNum is 3, rows at 22, 21 and
                        // 20 are removed leaving 20, then the reply's rows are added. With exactly
                        // 20 rows headNum is 0 and nothing is removed.
                        int listcount = expertList.size();
                        int headNum = (listcount % WebMethodUtil.pageSize);
                        if (headNum > 0) {
                            for (int i = 1; i <= headNum; i++) {
                                expertList.remove(listcount - i);
                            }
                        }
                        pageIndex = retInfo.getDataPageIndex();

                        if (expertDetail.getChild_zjgdbc().size() > 0) {
                            expertList.addAll(expertDetail.getChild_zjgdbc());
                        }
                        if (pageIndex >= (retInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (retInfo != null) {
                            // A non-success pull-up reply undoes the increment made in onRefresh,
                            // so the next pull-up requests the same page again.
                            pageIndex--;
                            CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // Reached for both directions and for successful or unsuccessful replies, so the
                // adapter is refreshed and the spinner stopped after every non-null reply to this
                // request.
                adapter.setData(expertList);
                pullToRefreshLayout.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case WebMethodUtil.GETEXPERTLIST:
                // A failed pull-up asks for the same page next time.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                // Stops the spinner for a failed load that carried a result; header and list are
                // left as they were.
                pullToRefreshLayout.onRefreshComplete();
                break;
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onLeftImgClicked() {
            // The left top-bar image closes the screen; the other top-bar buttons do nothing here.
            doFinish();
        }

        @Override
        public void onLeftTxtClicked() {
        }

        @Override
        public void onTitleClicked() {
        }

        @Override
        public void onRightTextClicked() {
        }

        @Override
        public void onRightImgClicked() {
        }
    };
}
