/*
 * Shows two lists inside a pull-down refresh layout, and loads both from the network on first
 * entry to the tab and on each pull. Each list instance is created once and shared with its
 * adapter, so results are written into it in place. Requests go through the host activity, and the
 * replies come back to onStateChanged keyed by msg.what; each reply fills the matching list and
 * ends the refresh. Tapping an item opens its address through a system view intent.
 */
package com.cyvadex.obor.activity.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetAllHotDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetH5ListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.data.DataCountListAdapter;
import com.cyvadex.obor.adapter.data.DataHotListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页面：最新资讯（401）和统计页面（209）两个列表，点击打开条目链接。
 */
public class DataFragment extends BaseFragment {
	private View rootView;
	private PullToRefreshScrollView pullToRefreshLayout;
	private MyListView listview_hot, listview_count;
	private List<GetAllHotDataRetInfo.AllHotData> hotList;
	private List<GetH5ListRetInfo.H5Info> h5List;
	private DataHotListAdapter hotAdapter;
	private DataCountListAdapter countAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_data, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		// Only pull-down is enabled, so pulling up at the bottom of the page does nothing.
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview_hot = (MyListView) rootView.findViewById(R.id.listview_hot);
		listview_count = (MyListView) rootView.findViewById(R.id.listview_count);
		hotList = new ArrayList<>();
		h5List = new ArrayList<>();
		hotAdapter = new DataHotListAdapter(mActivity.get(), hotList);
		hotAdapter.setOnDataHotListListener(hotListListener);
		listview_hot.setAdapter(hotAdapter);
		countAdapter = new DataCountListAdapter(mActivity.get(), h5List);
		countAdapter.setOnDataCountListListener(countListListener);
		listview_count.setAdapter(countAdapter);
	}

	private void loadData() {
		// The two requests are independent; each reply arrives as its own message and is handled
		// separately.
		mActivity.get().request(WebMethodUtil.GETALLHOTURL, true);
		mActivity.get().request(WebMethodUtil.GETH5LIST, true);
	}

	@Override
	public void onStateChanged(Message msg) {
		if (msg != null) {
			Bundle data = msg.getData();
			if (msg.what == WebMethodUtil.JUMP_news_tab) {
				// Loads only while both lists are empty, so returning to the tab does not refetch.
				if (hotList.size() == 0 && h5List.size() == 0) {
					// Only this first load shows the progress dialog; a pull refresh calls
					// loadData directly, without one.
					mActivity.get().showProgressDialog("");
					loadData();
				}
			} else if (msg.what == WebMethodUtil.JUMP_data_new_refresh) {
				GetAllHotDataRetInfo result = (GetAllHotDataRetInfo) data.getSerializable("news_result");
				if (result.isSucc()) {
					mActivity.get().dismissProgressDialog("");
					// clear followed by addAll keeps the same list object the adapter already
					// holds.
					hotList.clear();
					hotList.addAll(result.getData());
					hotAdapter.setData(hotList);
				} else {
					mActivity.get().dismissProgressDialog(result.getMsg());
				}
				// Each reply ends the refresh, so the first of the two replies hides the hint even
				// while the other is still pending.
				pullToRefreshLayout.onRefreshComplete();
			} else if (msg.what == WebMethodUtil.JUMP_data_count_refresh) {
				GetH5ListRetInfo result = (GetH5ListRetInfo) data.getSerializable("news_result");
				if (result.isSucc()) {
					mActivity.get().dismissProgressDialog("");
					h5List.clear();
					h5List.addAll(result.getDataList());
					countAdapter.setData(h5List);
				} else {
					mActivity.get().dismissProgressDialog(result.getMsg());
				}
				pullToRefreshLayout.onRefreshComplete();
			} else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
				// A failed request only ends the refresh and leaves both lists as they were.
				pullToRefreshLayout.onRefreshComplete();
			}
		}
	}

	@Override
	protected void initMessageHandler() {

	}

	private void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// A pull reloads both lists regardless of what they currently hold.
			loadData();
		}
	};
	private DataHotListAdapter.OnDataHotListListener hotListListener = new DataHotListAdapter.OnDataHotListListener() {
		@Override
		public void onItemClick(GetAllHotDataRetInfo.AllHotData itemInfo, int position) {
			openUrl(itemInfo.getUrl());
		}
	};
	private DataCountListAdapter.OnDataCountListListener countListListener = new DataCountListAdapter.OnDataCountListListener() {
		@Override
		public void onItemClick(GetH5ListRetInfo.H5Info itemInfo, int position) {
			openUrl(itemInfo.getPageurl());
		}
	};
}
