/*
 * Runs a keyword search over library content and shows the results in a paged list with pull-down
 * refresh and pull-up loading. A keyboard search, a refresh gesture or a tapped history label sets
 * pageIndex and stateRefresh, then starts request code 314. doInBackground sends the current page
 * and the search text through OborAction, and onSuccess or onFailure later reads the same two
 * fields to decide whether to replace or extend searchList and whether pull-up stays enabled.
 * Tapping a result builds an item object from it and opens a video, audio or library detail
 * screen, chosen by the result's data type.
 */
package com.cyvadex.obor.activity.books;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo.LibraryItemInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibrarySearchRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibrarySearchRetInfo.SearchItemInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo.VideoItemInfo;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.common.ui.view.FlowLayout;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;
import com.cyvadex.obor.adapter.books.BookSearchListAdapter;
import com.cyvadex.obor.adapter.books.BookSearchListAdapter.OnBookSearchListListener;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书搜索
 */
public class BooksSearchActivity extends BaseActivity {
	// 返回按钮
	private ImageView img_common_top_leftImg;
	
	
	// 上下拉刷新
	private PullToRefreshScrollView pullToRefreshLayout;
	private ScrollView scrollLayout;
	//取消
	private TextView txt_cancel;
	//搜索
	private EditText edit_search;
	//历史搜索列表
	private LinearLayout linear_history;
	//历史搜索清除按钮
	private ImageView img_history_clear;
	//历史搜索列表数据
	private FlowLayout flowlayout_history;
	private LayoutInflater mInflater;
	//搜索列表
	private MyListView my_listview;
	//搜索列表数据
	private List<SearchItemInfo> searchList;
	private BookSearchListAdapter adapter;

	//历史记录列表
	private List<String> historyList;
	private OborAction action;
	//刷新POS
	private int pageIndex = 1;
	//刷新状态
	private Mode stateRefresh = Mode.PULL_FROM_START;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		// initView must run after setContentView, because every findViewById call in it needs the
		// inflated layout.
		initView();
	}

	/**   
	 * @Description: 初始化布局控件
	 */
	private void initView() {
		// 信息栏实现全透明状态栏
		View view = findViewById(R.id.toolbar);
		// The status bar is made immersive and the toolbar padded only when the layout has a
		// toolbar view.
		if (view != null) {
			StatusBarUtil.immersive(this);
			StatusBarUtil.darkMode(this,true);
			StatusBarUtil.setPaddingSmart(this, view);
		}
		mInflater = LayoutInflater.from(this);
		img_common_top_leftImg = (ImageView) findViewById(R.id.img_common_top_leftImg);
		pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		// BOTH lets the user pull down to reload page 1 and pull up to load the next page.
		// onSuccess narrows this to PULL_FROM_START once the last page arrives.
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		scrollLayout = pullToRefreshLayout.getRefreshableView();
		
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		edit_search = (EditText) findViewById(R.id.edit_search);
		linear_history = (LinearLayout) findViewById(R.id.linear_history);
		img_history_clear = (ImageView) findViewById(R.id.img_history_clear);
		flowlayout_history = (FlowLayout) findViewById(R.id.flowlayout_history);
		my_listview = (MyListView) findViewById(R.id.my_listview);

		
		
		edit_search.setHint("请输入搜索标题");
		action = new OborAction(this);
		historyList = new ArrayList<>();
		linear_history.setVisibility(View.GONE);
		
		searchList = new ArrayList<>();
		// The adapter gets the same list object that onSuccess later clears and refills, and it
		// receives the list again through setData after each response.
		adapter = new BookSearchListAdapter(this,searchList, "");
		adapter.setOnBookSearchListListener(listListener);
		my_listview.setAdapter(adapter);
		
		img_common_top_leftImg.setOnClickListener(onClickListener);
		txt_cancel.setOnClickListener(onClickListener);
		img_history_clear.setOnClickListener(onClickListener);
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The cancel button is visible only while the search box holds text.
				if(s.length() > 0){
					txt_cancel.setVisibility(View.VISIBLE);
				}else{
					txt_cancel.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 响应键盘搜索事件：
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	hideSoftKeyboard();
                	search();
					return true;
                }
                return false;
            }
        });
	}
	/**	 
	 * @Description:  搜索
	 */
	private void search(){
		// A keyboard search always restarts from the first page and replaces the list.
		pageIndex = 1;
		stateRefresh = Mode.PULL_FROM_START;
		// The dialog is dismissed in onSuccess when a non-null result for code 314 arrives.
		showProgressDialog("");
		// Code 314 is the only request code that doInBackground, onSuccess and onFailure act on.
		request(314, true);
	}
	/**	 
	 * @Description:  设置历史
	 */
	private void setHistory(){
		my_listview.setVisibility(View.GONE);
		linear_history.setVisibility(View.VISIBLE);
		// Existing labels are removed first so that repeated calls do not duplicate them.
		flowlayout_history.removeAllViews();
		//添加搜索记录
		for (int i = 0; i < historyList.size(); i++) {
			final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, 
					flowlayout_history, false);
			// The entry is copied into a final local so each label's click listener searches for
			// its own text.
			final String searchHistory = historyList.get(i);
			tv.setText(searchHistory);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tapped label copies its text into the search box, swaps the history panel
					// for the result list and runs a fresh page-1 search.
					linear_history.setVisibility(View.GONE);
					edit_search.setText(searchHistory);
					my_listview.setVisibility(View.VISIBLE);
					search();
				}
			});
			flowlayout_history.addView(tv);
		}
	}
	/**	 
	 * @Description:  点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Views other than the back button and the cancel text fall through and do nothing.
			if(id == R.id.img_common_top_leftImg){
				//返回
				doFinish();
			}else if (id == R.id.txt_cancel) {
				//取消
				edit_search.getText().clear();
				hideSoftKeyboard();
			}
		}
	};
	/**	 
	 * @Description:  列表点击事件
	 */
	private OnBookSearchListListener listListener = new OnBookSearchListListener() {
		@Override
		public void onItemClick(int position, SearchItemInfo searchItemInfo) {
			// The result's data type is matched against four codes. A type matching none of them
			// opens nothing.
			if (searchItemInfo.getDatatype().equals(WebMethodUtil.model_video_codeid)) {
				VideoItemInfo newsItemInfo = new VideoItemInfo();
				newsItemInfo.setPosition(position);
				newsItemInfo.setUrl(searchItemInfo.getUrl());
				newsItemInfo.setRecordCount(searchItemInfo.getRecordCount());
				newsItemInfo.setTitle(searchItemInfo.getName());
				newsItemInfo.setImg(searchItemInfo.getCover());
				newsItemInfo.setCreateTime(searchItemInfo.getCreateTime());
				newsItemInfo.setId(searchItemInfo.getId());
				// Video and audio results fill the same VideoItemInfo fields and differ only in
				// the target screen. Both use request code 0 and the extra key "REQUEST".
				doStartActivityForResult(BooksSearchActivity.this, PlayVideoActivity.class, 0, "REQUEST", newsItemInfo);
			}else if (searchItemInfo.getDatatype().equals(WebMethodUtil.model_audio_codeid)) {
				VideoItemInfo newsItemInfo = new VideoItemInfo();
				newsItemInfo.setPosition(position);
				newsItemInfo.setUrl(searchItemInfo.getUrl());
				newsItemInfo.setRecordCount(searchItemInfo.getRecordCount());
				newsItemInfo.setTitle(searchItemInfo.getName());
				newsItemInfo.setImg(searchItemInfo.getCover());
				newsItemInfo.setCreateTime(searchItemInfo.getCreateTime());
				newsItemInfo.setId(searchItemInfo.getId());
				doStartActivityForResult(BooksSearchActivity.this, AudioDetailActivity.class, 0, "REQUEST", newsItemInfo);
			}else if (searchItemInfo.getDatatype().equals(WebMethodUtil.model_library_codeid)) {
				// Library and resource results send a LibraryItemInfo with collection state "0"
				// under the key "itemInfo". They differ in the book category key and the request
				// code, 0 versus 1.
				LibraryItemInfo spItemInfo = new LibraryItemInfo();
				spItemInfo.setId(searchItemInfo.getId());
				spItemInfo.setImg(searchItemInfo.getCover());
				spItemInfo.setTitle(searchItemInfo.getName());
				spItemInfo.setBookCa(WebMethodUtil.model_library_codekey);
				spItemInfo.setCollectionState("0");
				spItemInfo.setPosition(position);
				doStartActivityForResult(BooksSearchActivity.this, LibraryDetailActivity.class, 0, "itemInfo", spItemInfo);
			}else if (searchItemInfo.getDatatype().equals(WebMethodUtil.model_resources_codeid)) {
				LibraryItemInfo spItemInfo = new LibraryItemInfo();
				spItemInfo.setId(searchItemInfo.getId());
				spItemInfo.setImg(searchItemInfo.getCover());
				spItemInfo.setTitle(searchItemInfo.getName());
				spItemInfo.setBookCa(WebMethodUtil.model_resources_codekey);
				spItemInfo.setCollectionState("0");
				spItemInfo.setPosition(position);
				doStartActivityForResult(BooksSearchActivity.this, LibraryDetailActivity.class, 1, "itemInfo", spItemInfo);
			}
		}
	};
	/**	 
	 * @Description:  上下拉刷新事件
	 */
	private OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// The view's current mode tells which gesture fired. Pulling down restarts at page 1,
			// and pulling up advances the page before the request.
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
				// 下拉刷新
				stateRefresh = Mode.PULL_FROM_START;
				pageIndex = 1;
			} else {
				// 上拉加载更多
				stateRefresh = Mode.PULL_FROM_END;
				// If the next page fails, the increment is undone in onSuccess or onFailure, so
				// the next pull-up asks for the same page again.
				pageIndex++;
			}
			request(314, true);
		}
	};
	
	@Override
	public Object doInBackground(int requestCode, String id)throws HttpException {
		switch (requestCode) {
		case 314:
			// The page and the query are read when the background call runs, so text typed after
			// the request started is what gets sent.
			return action.getSearchData("" + pageIndex, ""+edit_search.getText().toString());
		}
		// Any other request code yields null, and onSuccess skips null results.
		return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (result != null) {
			switch (requestCode) {
			case 314:
				GetLibrarySearchRetInfo info = (GetLibrarySearchRetInfo) result;
				dismissProgressDialog("");
				// stateRefresh, set by whoever started the request, decides whether the response
				// replaces the list or is appended to it.
				if (stateRefresh == Mode.PULL_FROM_START) {
					if (info.isSucc()) {
						searchList.clear();
						searchList.addAll(info.getData());
						// pageCount arrives as a string. For example, pageIndex 3 with pageCount
						// "3" turns pull-up off, while pageIndex 2 keeps BOTH. A non-numeric value
						// makes Integer.parseInt throw NumberFormatException.
						if (pageIndex >= Integer.parseInt(info.getPageCount())) {
							pullToRefreshLayout.setMode(Mode.PULL_FROM_START);
						} else {
							pullToRefreshLayout.setMode(Mode.BOTH);
						}
					} else {
						// 失败
						searchList.clear();
						if (info != null) {
							CommonUtils.showToast(this, info.getMsg(),
									Toast.LENGTH_LONG);
						} 
					}
				} else {
					if (info.isSucc()) {
						//防止多次上拉加载
						int numberToDelete = searchList.size() % WebMethodUtil.pageSize;
						int count = searchList.size();
						if (numberToDelete > 0) {
							// Removes from the tail: k = 1..numberToDelete gives indices count-1 down
							// to count-numberToDelete, so each index is still valid after the previous
							// removal.
							for (int k = 1; k <= numberToDelete; k++) {
								searchList.remove(count-k);
							}
						}
						searchList.addAll(info.getData());					
						if (pageIndex >= Integer.parseInt(info.getPageCount())) {
							pullToRefreshLayout.setMode(Mode.PULL_FROM_START);
						} else {
							pullToRefreshLayout.setMode(Mode.BOTH);
						}
					} else {
						if (info != null) {
							// The failed page number is restored so that a later pull-up retries
							// it.
							pageIndex--;
							CommonUtils.showToast(this, info.getMsg(),
									Toast.LENGTH_LONG);
						} 
					}
				}
				// Every branch hands the adapter the updated list and the current search text,
				// including the failure branches.
				adapter.setData(searchList, edit_search.getText().toString());
				// This ends the pull animation started by the gesture.
				pullToRefreshLayout.onRefreshComplete();
				break;
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		super.onFailure(requestCode, errorCode, result);
		// A failed pull-up asks for the same page next time, and the pull animation ends.
		if (requestCode == 314) {
			// Only a pull-up advanced the page. A pull-down or keyboard search already set
			// pageIndex to 1, so nothing is rolled back for those.
			if (stateRefresh == Mode.PULL_FROM_END) pageIndex--;
			pullToRefreshLayout.onRefreshComplete();
		}
	}
	/**   
	 * @see com.cyvadex.base.library.base.BaseActivity#initMessageHandler()
	 */
	@Override
	protected void initMessageHandler() {
		
	}

}
