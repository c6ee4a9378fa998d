/*
 * Shows a paged, pull-to-refresh news list without fetching data itself. A pull or the first
 * selection of its tab sends a JUMP_news_refresh message with the page index to the host through
 * mCallBack. The host answers through onStateChanged with a success, a failure or a returned item.
 * pageIndex and stateRefresh, set when a pull starts, decide whether a reply replaces the list or
 * appends a page, and the position stored on a tapped item lets the item returned from
 * NewsDetailActivity replace it in place.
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
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.home.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment {
	private View rootView;
	private PullToRefreshScrollView pullToRefreshLayout;
	private ScrollView scrollLayout;
	private MyListView my_listview;
	private List<GetNewsListRetInfo.NewsItemInfo> newsList;
	private NewsListAdapter adapter;

	/**
	 * This is the zero-based page to request. A pull-down resets it to 0 and a pull-up adds one; a
	 * successful reply overwrites it with the server's page index, and a failed pull-up subtracts
	 * one again.
	 */
	public int pageIndex = 0;
	/**
	 * This records which pull sent the pending request. It starts as PULL_FROM_START, so the first
	 * tab load replaces the list.
	 */
	private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_plan_list_fragment, container, false);

		initView();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		// Both directions are allowed until a reply shows the last page has been reached.
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		scrollLayout = pullToRefreshLayout.getRefreshableView();
		my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

		newsList = new ArrayList<>();
		adapter = new NewsListAdapter(mActivity.get(), newsList, "");
		adapter.setOnPlanListListener(listListener);
		my_listview.setAdapter(adapter);

		// 初始化滚动位置
		if (scrollLayout != null) {
			scrollLayout.scrollTo(0, 0);
			scrollLayout.smoothScrollTo(0, 0);
		}
	}
	private NewsListAdapter.OnPlanListListener listListener = new NewsListAdapter.OnPlanListListener() {
		@Override
		public void onItemClick(GetNewsListRetInfo.NewsItemInfo planItem, int position) {
			// The position is stored on the item so that the JUMP_news_list_back message can put
			// the edited item back at the same index.
			planItem.setPosition(position);
			mActivity.get().doStartActivityForResult(mActivity.get(), NewsDetailActivity.class, 0, "newsInfo", planItem);
		}
	};
	// ***************************** 接口列表加载 ***************************** start

	/**
	 * 请求列表
	 */
	private void getNewsList(boolean isShow) {
		Message msg = new Message();
		msg.what = WebMethodUtil.JUMP_news_refresh;

		Bundle bundle = new Bundle();
		bundle.putBoolean("isShow", isShow);
		bundle.putInt("pageIndex", pageIndex);

		msg.setData(bundle);
		// isShow is false for pulls and true for the first load when the tab is selected.
		mCallBack.onChanged(msg);
	}

	/**
	 * 上拉下啦更新监听
	 */
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
				pageIndex = 0;
			} else {
				stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
				pageIndex++;
			}
			getNewsList(false);
		}
	};

	@Override
	public void onStateChanged(Message msg) {
		if (msg == null) {
			return;
		}
		if (msg.what == WebMethodUtil.JUMP_news_refresh_succ) {
			Bundle bundle = msg.getData();
			mActivity.get().dismissProgressDialog("");
			GetNewsListRetInfo result = (GetNewsListRetInfo) bundle.getSerializable("news_result");
			if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
				if (result != null && result.isSucc()) {
					newsList.clear();
					pageIndex = result.getDataPageIndex();
					newsList.addAll(result.getDataList());
					// The page index is zero-based, so with 3 pages, index 2 satisfies 2 >= 2 and
					// pull-up is turned off.
					if(pageIndex >= result.getDataPageCount() - 1){
						pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					// A failed refresh leaves the list empty, and the server message is shown only
					// when there is a reply.
					newsList.clear();
					if (result != null) {
						CommonUtils.showToast(mActivity.get(), result.getMsg(), Toast.LENGTH_LONG);
					}
				}
			}else{
				if (result != null && result.isSucc()) {
					int listSize = newsList.size();
					// Items past the last full page are dropped before the new page is appended.
					// For example, if pageSize were 10, a list of 25 loses its last 5 items and
					// the reply is added to the remaining 20.
					int copySize = newsList.size() % WebMethodUtil.pageSize;
					if(copySize > 0){
						for (int i = 1; i <= copySize; i++) {
							newsList.remove(listSize - i);
						}
					}
					pageIndex = result.getDataPageIndex();
					newsList.addAll(result.getDataList());
					if(pageIndex >= result.getDataPageCount() - 1){
						pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					// This undoes the increment made when the pull-up started.
					pageIndex--;
					if (result != null) {
						CommonUtils.showToast(mActivity.get(), result.getMsg(), Toast.LENGTH_LONG);
					}
				}
			}
			// The adapter is given the list after every success reply, even a failed one, and
			// onRefreshComplete ends the pull gesture.
			adapter.setData(newsList, "");
			pullToRefreshLayout.onRefreshComplete();
		} else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
			// A failed pull-up asks for the same page next time.
			if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
			pullToRefreshLayout.onRefreshComplete();
		} else if (msg.what == WebMethodUtil.JUMP_news_tab) {
			// The list loads only while it is empty, so selecting the tab again keeps the rows
			// already shown.
			if (newsList != null && newsList.size() == 0) {
				getNewsList(true);
			}
		}else if(msg.what == WebMethodUtil.JUMP_news_list_back){
			Bundle bundle = msg.getData();
			GetNewsListRetInfo.NewsItemInfo newsInfo = (GetNewsListRetInfo.NewsItemInfo) bundle.getSerializable("news_result");
			// The returned item replaces the entry at the position stored when it was tapped.
			newsList.set(newsInfo.getPosition(), newsInfo);
			adapter.setData(newsList, "");
		}
	}

	// ***************************** 接口列表加载 ***************************** end

	@Override
	protected void initMessageHandler() {

	}
}
