/*
 * Lets the user search news by title, showing either a panel of past search terms or a paged
 * result list in the same pull-to-refresh scroll view. Every server call goes through request with
 * a WebMethodUtil constant. doInBackground builds the matching request object, and onSuccess or
 * onFailure applies the reply for that same constant. Whether linear_history is visible decides
 * which panel is active, and pull gestures reload only while the result list shows. pageIndex and
 * stateRefresh must be set before each GETNEWSLIST request so the reply knows whether to replace
 * or append.
 */
package com.cyvadex.obor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.request.GetNewsListInfo;
import com.cyvadex.common.library.webapi.vo.request.GetSearchRecordListInfo;
import com.cyvadex.common.library.webapi.vo.request.SetSearchRecordClearInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetSearchRecordListRetInfo;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.common.ui.view.FlowLayout;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.NewsListAdapter;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchActivity extends BaseActivity {
    private ImageView img_common_top_leftImg;
    private OborAction action;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private TextView txt_cancel;
    private MyListView my_listview;
    private EditText edit_search;
    private LinearLayout linear_history;
    private FlowLayout flowlayout_history;
    /**
     * Backing list handed to the adapter: it is replaced on a first-page reply, extended on a
     * later page, and updated in place from the detail screen's result.
     */
    private List<GetNewsListRetInfo.NewsItemInfo> newsList;
    private List<GetSearchRecordListRetInfo.SearchRecordItemInfo> historyList;
    private NewsListAdapter adapter;
    /**
     * Zero-based page to ask for next. It is raised before a pull-up request, reset to 0 for a
     * pull-down or new search, then overwritten with the page index the server reports.
     */
    private int pageIndex = 0;
    private String codeid;
    private String codevalue;
    private String model;
    private ImageView img_history_clear;
    private LayoutInflater mInflater;

    // 刷新状态
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * One click handler for the back icon, the cancel text and the clear-history icon, chosen by
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_common_top_leftImg:
                    doFinish();
                    break;
                case R.id.txt_cancel:
                    // Cancel empties the box, which also hides this button through the text
                    // watcher. It then reloads the saved terms and brings the history panel back
                    // in place of the results.
                    edit_search.getText().clear();
                    hideSoftKeyboard();
                    request(WebMethodUtil.GETSEARCHRECORDLIST, true);
                    linear_history.setVisibility(View.VISIBLE);
                    my_listview.setVisibility(View.GONE);
                    break;
                case R.id.img_history_clear:
                    // The progress dialog shown here is dismissed in the SETSEARCHRECORDCLEAR
                    // branch of onSuccess, whether or not the clear succeeded.
                    showProgressDialog("");
                    request(WebMethodUtil.SETSEARCHRECORDCLEAR, true);
                    break;
            }
        }
    };


    private NewsListAdapter.OnPlanListListener listListener = new NewsListAdapter.OnPlanListListener() {
        @Override
        public void onItemClick(GetNewsListRetInfo.NewsItemInfo itemInfo, int position) {
            // The row index travels with the item, so onActivityResult can put the returned copy
            // back at the same place in newsList.
            itemInfo.setPosition(position);
            doStartActivityForResult(NewsSearchActivity.this, NewsDetailActivity.class, 0, "newsInfo", itemInfo);
        }
    };


    /**
     * 下拉刷新接口
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull while the history panel shows loads nothing, and the animation is ended at
            // once. Otherwise a pull-down asks for page 0 again and a pull-up for the next page,
            // and stateRefresh records which one so onSuccess can replace or append.
            if (linear_history.getVisibility() == View.GONE) {
                //过滤后的列表下拉刷新
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                    pageIndex = 0;
                } else {
                    stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                    pageIndex += 1;
                }
                request(WebMethodUtil.GETNEWSLIST, true);
            } else {
                pullToRefreshLayout.onRefreshComplete();
            }
        }
    };

    /**
     * Binds the views and wires the listeners and adapter. It then loads the search history behind
     * a progress dialog, so the history panel is what the user sees first.
     */
    private void initView() {
        mInflater = LayoutInflater.from(this);
        View viewStatus = findViewById(R.id.toolbar);
        // Status bar styling applies only when the layout has a toolbar view.
        if (null != viewStatus) {
            StatusBarUtil.immersive(this);
            StatusBarUtil.darkMode(this, true);
            StatusBarUtil.setPaddingSmart(this, viewStatus);
        }
        //顶部
        img_common_top_leftImg = (ImageView) findViewById(R.id.img_common_top_leftImg);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both directions start enabled; each news reply narrows this to pull-down only once the
        // last page is reached.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        edit_search = (EditText) findViewById(R.id.edit_search);
        linear_history = (LinearLayout) findViewById(R.id.linear_history);
        img_history_clear = (ImageView) findViewById(R.id.img_history_clear);
        flowlayout_history = (FlowLayout) findViewById(R.id.flowlayout_history);
        my_listview = (MyListView) findViewById(R.id.my_listview);
        newsList = new ArrayList<>();
        historyList = new ArrayList<>();
        adapter = new NewsListAdapter(this, newsList, "");
        adapter.setOnPlanListListener(listListener);
        my_listview.setAdapter(adapter);
        action = new OborAction(this);
        img_common_top_leftImg.setOnClickListener(onClickListener);
        txt_cancel.setOnClickListener(onClickListener);
        img_history_clear.setOnClickListener(onClickListener);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancel is visible only while the box holds text.
                if (charSequence.length() > 0) {
                    txt_cancel.setVisibility(View.VISIBLE);
                } else {
                    txt_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query. Other actions return false so
                // the system handles them.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    search();
                    return true;
                }
                return false;
            }
        });
        showProgressDialog("");
        request(WebMethodUtil.GETSEARCHRECORDLIST, true);
    }


    /**
     * 搜索
     */
    private void search() {
        // A new search always starts from the first page and replaces the list.
        pageIndex = 0;
        // Marking the request as a pull-down makes onSuccess clear newsList before adding the
        // reply.
        stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
        showProgressDialog("");
        request(WebMethodUtil.GETNEWSLIST, true);
    }

    /**
     * Rebuilds the tag panel from historyList, inflating one TextView per saved term into the flow
     * layout. Old tags are removed first so a history reload does not double them. It also
     * switches to the history panel.
     */
    private void setHistory() {
        img_history_clear.setVisibility(View.VISIBLE);
        my_listview.setVisibility(View.GONE);
        linear_history.setVisibility(View.VISIBLE);
        flowlayout_history.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            TextView textview = (TextView) mInflater.inflate(R.layout.search_label_tv, flowlayout_history, false);
            // Copied into a final local so each tag's click handler searches its own term.
            final String searchHistory = historyList.get(i).getSeachWord();
            textview.setText(searchHistory);
            // Tapping a tag fills the box, swaps panels and searches for it.
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linear_history.setVisibility(View.GONE);
                    edit_search.setText(searchHistory);
                    my_listview.setVisibility(View.VISIBLE);
                    search();
                }
            });
            flowlayout_history.addView(textview);

        }
    }


    @Override
    public Object doInBackground(int dataType, String source) throws HttpException {
        // Builds the request object for the given data type and returns what OborAction gives
        // back, which onSuccess casts to the matching reply type. Any other data type yields null.
        switch (dataType) {
            case WebMethodUtil.GETNEWSLIST:
                GetNewsListInfo info = new GetNewsListInfo();
                info.setCodeid("");
                info.setCodeidchild("");
                info.setToken(eaApp.getToken());
                info.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                info.setPageindex(pageIndex);
                info.setPagesize(WebMethodUtil.pageSize);
                // The title filter is read from the box when the request is built, so it uses the
                // text at that moment. codeid and codeidchild are sent empty.
                info.setTitle(edit_search.getText().toString());
                return action.getNewsList(info);
            case WebMethodUtil.GETSEARCHRECORDLIST:
                GetSearchRecordListInfo historyInfo = new GetSearchRecordListInfo();
                historyInfo.setToken(eaApp.getToken());
                historyInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                historyInfo.setTitle("");
                historyInfo.setCodeid("");
                historyInfo.setCodeidchild("");
                // Only the first page of history records is requested, with search type "1".
                historyInfo.setSeachType("1");
                historyInfo.setPageindex(0);
                historyInfo.setPagesize(WebMethodUtil.pageSize);
                return action.getSearchRecordList(historyInfo);
            case WebMethodUtil.SETSEARCHRECORDCLEAR:
                SetSearchRecordClearInfo setInfo = new SetSearchRecordClearInfo();
                setInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                setInfo.setToken(eaApp.getToken());
                return action.setSearchRecordClear(setInfo);
        }
        return null;
    }

    @Override
    public void onSuccess(int dataTyep, Object result) {
        super.onSuccess(dataTyep, result);
        // A null result stops here after the base class has seen it, so no branch below runs and
        // no pull animation is ended.
        if (result == null) {
            return;
        }
        switch (dataTyep) {
            case WebMethodUtil.GETSEARCHRECORDLIST:
                GetSearchRecordListRetInfo historyInfo = (GetSearchRecordListRetInfo) result;
                // On success the dialog closes with an empty message; on failure it closes with
                // the server's message. With no saved terms, only the clear icon is hidden.
                if (historyInfo.isSucc()) {
                    dismissProgressDialog("");
                    historyList.clear();
                    historyList.addAll(historyInfo.getDataList());
                    if (historyList.size() > 0) {
                        setHistory();
                    } else {
                        img_history_clear.setVisibility(View.GONE);
                    }
                } else {
                    dismissProgressDialog(historyInfo.getMsg());
                }
                break;
            case WebMethodUtil.GETNEWSLIST:
                dismissProgressDialog("");
                GetNewsListRetInfo itemsInfo = (GetNewsListRetInfo) result;
                // A pull-down or new search replaces the list; a pull-up appends to it.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (itemsInfo.isSucc()) {
                        //只在状态变更时执行清空列表
                        newsList.clear();
                        pageIndex = itemsInfo.getDataPageIndex();
                        newsList.addAll(itemsInfo.getDataList());

                        // pageIndex is zero-based, so the last page is pageCount - 1. With 3
                        // pages, a reply for page 2 leaves only pull-down enabled, while page 1
                        // keeps pull-up available.
                        if (pageIndex >= (itemsInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A failed first-page reply empties the list, so the code below falls back
                        // to the history panel.
                        newsList.clear();
                        if (itemsInfo != null) {
                            CommonUtils.showToast(this, itemsInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (itemsInfo.isSucc()) {
                        int index = newsList.size();
                        // Any trailing items that do not fill a whole page are removed from the
                        // end before the new page is appended. With a page size of 10 and 23
                        // items, 3 are removed (indices 22, 21, 20), and the new page follows the
                        // remaining 20.
                        int loadMoreCount = newsList.size() % WebMethodUtil.pageSize;
                        if (loadMoreCount > 0) {
                            for (int i = 1; i <= loadMoreCount; i++) {
                                int position = index - i;
                                newsList.remove(position);
                            }
                        }
                        pageIndex = itemsInfo.getDataPageIndex();
                        newsList.addAll(itemsInfo.getDataList());

                        if (pageIndex >= (itemsInfo.getDataPageCount() - 1)) {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (itemsInfo != null) {
                            // Undoes the increment made by onRefresh, so the next pull-up asks for
                            // the same page.
                            pageIndex--;
                            CommonUtils.showToast(this, itemsInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // An empty list after any reply switches back to the history panel; otherwise the
                // adapter gets the list and the current search text.
                if (newsList.size() > 0) {
                    linear_history.setVisibility(View.GONE);
                    my_listview.setVisibility(View.VISIBLE);
                    adapter.setData(newsList, edit_search.getText().toString());
                } else {
                    linear_history.setVisibility(View.VISIBLE);
                    my_listview.setVisibility(View.GONE);
                }
                // Runs for both pull directions and for searches started from the keyboard or a
                // tag.
                pullToRefreshLayout.onRefreshComplete();
                break;
            case WebMethodUtil.SETSEARCHRECORDCLEAR:
                CommonAsyncTaskRetInfoVO result1 = (CommonAsyncTaskRetInfoVO) result;
                // On success the local copy and the tags are dropped too, so the panel empties
                // without reloading history.
                if (result1.isSucc()) {
                    dismissProgressDialog(result1.getMsg());
                    img_history_clear.setVisibility(View.GONE);
                    historyList.clear();
                    flowlayout_history.removeAllViews();
                } else {
                    dismissProgressDialog(result1.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFailure(int dataTyep, int errorNo, Object result) {
        super.onFailure(dataTyep, errorNo, result);
        if (result == null) {
            return;
        }
        // Only the paged request uses the pull animation, so only 202 needs it ended here. A
        // failed pull-up asks for the same page next time.
        if (dataTyep == WebMethodUtil.GETNEWSLIST) {
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The detail screen sends the item back under "newsInfo". Its stored position, set
            // when the row was tapped, picks which entry of newsList to replace before the list is
            // redrawn.
            GetNewsListRetInfo.NewsItemInfo info = (GetNewsListRetInfo.NewsItemInfo) data.getSerializableExtra("newsInfo");
            newsList.set(info.getPosition(), info);
            adapter.setData(newsList, edit_search.getText().toString());
        }
    }
}
