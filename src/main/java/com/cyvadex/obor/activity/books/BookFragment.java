/*
 * Home screen of the books section: a pull-to-refresh scroll view holding a banner, four section
 * shortcuts and a list of mixed home items. Loading goes through the host activity: the fragment
 * asks it to run GETHOMEDATA, and results come back as Messages to onStateChanged, which fills the
 * banner and homeDataList. homeDataList is one list shared with BooksMainListAdapter and is
 * cleared and refilled in place on each success. Taps on shortcuts or list items open video, audio
 * or library screens, passing data under the extras "model", "REQUEST" or "itemInfo".
 */
package com.cyvadex.obor.activity.books;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.base.BaseFragment;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.common.library.webapi.vo.response.GetHomeDataRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;
import com.cyvadex.obor.adapter.books.BooksMainListAdapter;
import com.cyvadex.obor.common.Const;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseFragment {
	private View rootView;
	private PullToRefreshScrollView pullToRefreshLayout;
	private ScrollView scrollLayout;
	private ImageView img_banner, img_video, img_audio, img_library, img_resources;
	private MyListView my_listview;
	private List<GetHomeDataRetInfo.HomeDataInfo> homeDataList;
	private BooksMainListAdapter adapter;
	private RequestManager glideMng;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView needs rootView set first, since it looks up every child view from it.
		rootView = inflater.inflate(R.layout.activity_book, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
		// Only pulling down from the top triggers a refresh.
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollLayout = pullToRefreshLayout.getRefreshableView();
		img_banner = (ImageView) rootView.findViewById(R.id.img_banner);
		img_video = (ImageView) rootView.findViewById(R.id.img_video);
		img_audio = (ImageView) rootView.findViewById(R.id.img_audio);
		img_library = (ImageView) rootView.findViewById(R.id.img_library);
		img_resources = (ImageView) rootView.findViewById(R.id.img_resources);
		my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
		WindowManager windowManager = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Banner height is the width scaled by the BANNER_height / BANNER_width ratio; the integer
		// division runs before the multiplication.
		img_banner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / WebMethodUtil.BANNER_width * WebMethodUtil.BANNER_height));
		img_video.setOnClickListener(modelClickListener);
		img_audio.setOnClickListener(modelClickListener);
		img_library.setOnClickListener(modelClickListener);
		img_resources.setOnClickListener(modelClickListener);
		glideMng = Glide.with(mActivity.get());
		// This same instance is handed to the adapter, and later updates change it in place rather
		// than replacing it.
		homeDataList = new ArrayList<>();
		adapter = new BooksMainListAdapter(mActivity.get(), homeDataList);
		adapter.setOnBooksMainListListener(listListener);
		my_listview.setAdapter(adapter);
	}

	@Override
	public void onStateChanged(Message msg) {
		if (msg != null) {
			Bundle data = msg.getData();
			// When the tab is shown, data is loaded only if the list is still empty, so returning
			// to the tab does not fetch again.
			if (msg.what == WebMethodUtil.JUMP_news_tab) {//开始初始化调用方法
				if (homeDataList.size() == 0) {
					mActivity.get().showProgressDialog("");
					mActivity.get().request(WebMethodUtil.GETHOMEDATA, true);
				}
			} else if (msg.what == WebMethodUtil.JUMP_news_refresh_succ) {//请求成功
				// The result is read from the Bundle under "news_result" and used with no null
				// check.
				GetHomeDataRetInfo result = (GetHomeDataRetInfo) data.getSerializable("news_result");
				if (result.isSucc()) {
					mActivity.get().dismissProgressDialog("");
					img_banner.setVisibility(View.VISIBLE);
					String url = Const.getPictureVideoDir(result.getBannerurl());
					glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.book_banner_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_banner);
					// clear and addAll keep the same list object that the adapter holds.
					homeDataList.clear();
					homeDataList.addAll(result.getData());
				} else {
					mActivity.get().dismissProgressDialog(result.getMsg());
				}
				// Runs on success and failure alike, so the list redraws and the scroll view
				// returns to the top.
				adapter.setData(homeDataList);
				if (scrollLayout != null) {
					scrollLayout.scrollTo(0, 0);
					scrollLayout.smoothScrollTo(0, 0);
				}
				// Ending the refresh here and in the failure branch hides the pull indicator
				// whatever the outcome.
				pullToRefreshLayout.onRefreshComplete();
			} else if (msg.what == WebMethodUtil.JUMP_news_refresh_fail) {
				pullToRefreshLayout.onRefreshComplete();
			}
		}
	}

	@Override
	protected void initMessageHandler() {

	}

	private View.OnClickListener modelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each shortcut's tag string picks the target, and a tag equal to none of the four
			// constants does nothing. Video and audio share VideoListFragmentActivity, library and
			// resources share LibraryListFragmentActivity, and the tag is passed on under "model".
			switch (view.getTag().toString()) {
				case WebMethodUtil.model_video:
					mActivity.get().doStartActivity(mActivity.get(), VideoListFragmentActivity.class, "model", WebMethodUtil.model_video);
					break;
				case WebMethodUtil.model_audio:
					mActivity.get().doStartActivity(mActivity.get(), VideoListFragmentActivity.class, "model", WebMethodUtil.model_audio);
					break;
				case WebMethodUtil.model_library:
					mActivity.get().doStartActivity(mActivity.get(), LibraryListFragmentActivity.class, "model", WebMethodUtil.model_library);
					break;
				case WebMethodUtil.model_resources:
					mActivity.get().doStartActivity(mActivity.get(), LibraryListFragmentActivity.class, "model", WebMethodUtil.model_resources);
					break;
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Pull-to-refresh always requests, unlike the tab message, which skips when data
			// exists; the indicator stops in onStateChanged.
			mActivity.get().request(WebMethodUtil.GETHOMEDATA, true);
		}
	};
	private BooksMainListAdapter.OnBooksMainListListener listListener = new BooksMainListAdapter.OnBooksMainListListener() {
		@Override
		public void onItemClick(GetHomeDataRetInfo.HomeDataInfo itemInfo, int position) {
			String datatype = itemInfo.getDataTypeNum();//1数字图书2一带一路图书3音频4视频
			// Video and audio items become a VideoItemInfo with an empty record count, put under
			// "REQUEST", the key AudioDetailActivity reads; a type matching none of the four codes
			// opens nothing.
			if (datatype.equals(WebMethodUtil.model_video_codeid)) {
				GetVideoListRetInfo.VideoItemInfo videoInfo = new GetVideoListRetInfo.VideoItemInfo();
				videoInfo.setId(itemInfo.getId());
				videoInfo.setRecordCount("");
				videoInfo.setImg(itemInfo.getImg());
				videoInfo.setTitle(itemInfo.getTitle());
				videoInfo.setUrl(itemInfo.getUrl());
				mActivity.get().doStartActivity(mActivity.get(), PlayVideoActivity.class,"REQUEST", videoInfo);
			} else if (datatype.equals(WebMethodUtil.model_audio_codeid)) {
				GetVideoListRetInfo.VideoItemInfo videoInfo = new GetVideoListRetInfo.VideoItemInfo();
				videoInfo.setId(itemInfo.getId());
				videoInfo.setRecordCount("");
				videoInfo.setImg(itemInfo.getImg());
				videoInfo.setTitle(itemInfo.getTitle());
				videoInfo.setUrl(itemInfo.getUrl());
				mActivity.get().doStartActivity(mActivity.get(), AudioDetailActivity.class,"REQUEST",videoInfo);
			} else if (datatype.equals(WebMethodUtil.model_library_codeid)) {
				// Library and resource items both open LibraryDetailActivity with collection state
				// "0"; they differ in the book category key and the int argument, 0 here and 1 for
				// resources.
				GetLibraryListRetInfo.LibraryItemInfo libraryInfo = new GetLibraryListRetInfo.LibraryItemInfo();
				libraryInfo.setCollectionState("0");
				libraryInfo.setTitle(itemInfo.getTitle());
				libraryInfo.setImg(itemInfo.getImg());
				libraryInfo.setId(itemInfo.getId());
				libraryInfo.setBookCa(WebMethodUtil.model_library_codekey);
				mActivity.get().doStartActivity(mActivity.get(), LibraryDetailActivity.class,0,"itemInfo",libraryInfo);
			} else if (datatype.equals(WebMethodUtil.model_resources_codeid)) {
				GetLibraryListRetInfo.LibraryItemInfo libraryInfo = new GetLibraryListRetInfo.LibraryItemInfo();
				libraryInfo.setCollectionState("0");
				libraryInfo.setTitle(itemInfo.getTitle());
				libraryInfo.setImg(itemInfo.getImg());
				libraryInfo.setId(itemInfo.getId());
				libraryInfo.setBookCa(WebMethodUtil.model_resources_codekey);
				mActivity.get().doStartActivity(mActivity.get(), LibraryDetailActivity.class,1,"itemInfo",libraryInfo);
			}
		}
	};
}
