/*
 * Shows one news article. The list item passed under the "newsInfo" extra fills the header at
 * once; the request started in initView is built in doInBackground, and onSuccess refreshes the
 * header from the reply and loads the styled HTML body into a WebView. An inner WebChromeClient
 * swaps the WebView for a fullscreen container while a video plays fullscreen, and the back key
 * leaves that mode first. Leaving by the back key or the top-bar left image returns the item, with
 * its updated hit count, as the activity result.
 */
package com.cyvadex.obor.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.request.GetNewsInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.component.NewsDetailTitleHolderView;
import com.cyvadex.obor.service.OborAction;

public class NewsDetailActivity extends BaseActivity {
	private NewsDetailTitleHolderView titleHolderView;
	
	private WebView webview;
	private WebSettings webSettings;
	private FrameLayout video_fullView;// 全屏时视频加载view
	private View xCustomView;
	private myWebChromeClient xwebchromeclient;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	
	private OborAction action;
	private GetNewsListRetInfo.NewsItemInfo itemInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initView();
	}
	private void initView(){
		// The caller must supply this extra, because initWebview and doInBackground dereference
		// itemInfo with no null check.
		itemInfo = (GetNewsListRetInfo.NewsItemInfo)this.getIntent().getSerializableExtra("newsInfo");
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.news_detail_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		
		// This must exist before initWebview runs, because initWebview writes the item's title,
		// date and hits into it.
		titleHolderView = new NewsDetailTitleHolderView(this);
		
		initWebview();
		action = new OborAction(this);
		// The dialog stays up until onSuccess dismisses it, with an empty text on success or the
		// server message on failure.
		showProgressDialog("");
		request(WebMethodUtil.GETNEWSINFO,true);
	}
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		
		@Override
		public void onTitleClicked() {
			
		}
		
		@Override
		public void onRightTextClicked() {
			
		}
		
		@Override
		public void onRightImgClicked() {
			
		}
		
		@Override
		public void onLeftTxtClicked() {
			
		}
		
		@Override
		public void onLeftImgClicked() {
			// This does the same as onBackPressed, so both exits hand the possibly updated item
			// back under "newsInfo".
			Intent intent = new Intent();
			intent.putExtra("newsInfo", itemInfo);
			setResult(RESULT_OK,intent);
			doFinish();
		}
	};
	private void initWebview() {
		webview = (WebView) findViewById(R.id.webview_wechat);
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		
		webview.setBackgroundColor(Color.TRANSPARENT);
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowContentAccess(true);
		webSettings.setAppCacheEnabled(true);

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webview.setWebViewClient(new WebViewClient());

		// 设置setWebChromeClient对象
		xwebchromeclient = new myWebChromeClient();
		webview.setWebChromeClient(xwebchromeclient);
		
		titleHolderView.setTitle(itemInfo.getTitle());
		titleHolderView.setTime(itemInfo.getPubdate());
		titleHolderView.setScan(itemInfo.getHits());
	}
	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {

			webview.setVisibility(View.INVISIBLE);
			// 如果已有全屏视图，立即结束本次请求
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The view and callback are kept so that onHideCustomView can remove the view and tell
			// the WebView that fullscreen has ended.
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {

			if (xCustomView == null)// 不是全屏播放状态
				return;

			// The field is cleared before the callback runs, so inCustomView reports false from
			// this point and the back key no longer routes here.
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webview.setVisibility(View.VISIBLE);
		}

		// 视频加载时进程loading
		@Override
		public View getVideoLoadingProgressView() {

			// The loading view is inflated on the first call and the same instance is returned
			// afterwards.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewsDetailActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}
	}
	@Override
	public Object doInBackground(int actionId, String extra)
			throws HttpException {
		switch(actionId){
		case WebMethodUtil.GETNEWSINFO:
			GetNewsInfo newsInfo = new GetNewsInfo();
			// The request carries the device code, the session token and the id of the list item
			// being shown.
			newsInfo.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
			newsInfo.setToken(eaApp.getToken());
			newsInfo.setRequestID(itemInfo.getNewsid());
			return action.getNewsInfo(newsInfo);
		}
		// Any other action id yields null, which onSuccess ignores.
		return null;
	}
	@Override
	public void onSuccess(int actionId, Object result){
		super.onSuccess(actionId, result);
		if(null == result){
			return;
		}
		switch(actionId){
		case WebMethodUtil.GETNEWSINFO:
			GetNewsInfoRetInfo getNewsInfoRetInfo = (GetNewsInfoRetInfo)result;
			if(getNewsInfoRetInfo.isSucc()){
				dismissProgressDialog("");
				titleHolderView.setTitle(getNewsInfoRetInfo.getTitle());
				titleHolderView.setTime(getNewsInfoRetInfo.getPubdate());
				titleHolderView.setUnit(getNewsInfoRetInfo.getSource());
				titleHolderView.setUser(getNewsInfoRetInfo.getWriter());
				titleHolderView.setScan(getNewsInfoRetInfo.getHits());
				// The fresh hit count is copied into itemInfo so the item returned to the list
				// shows it.
				itemInfo.setHits(getNewsInfoRetInfo.getHits());
				
				String content = getNewsInfoRetInfo.getContent();
				// Style rules that fit images and video to the view width are prepended, and every
				// "preload=none" becomes "preload=auto". When a default picture exists, it is also
				// added as a poster to each video tag. For example, with p.jpg, "<video src=a
				// preload=none>" becomes "<video poster=p.jpg src=a preload=auto>".
				content = "<style> * img{ max-width:100%; height:auto;} </style>" +
						"<style> * video{ width:100%; height:auto;} </style>"+
						"<style> * audio{ width:100%; height:50px;} </style>"
						+ (TextUtils.isEmpty(getNewsInfoRetInfo.getDefaultpic()) ? 
								content.replace("preload=none", "preload=auto") : 
								content.replace("preload=none", "preload=auto").replace("<video", "<video poster=" + getNewsInfoRetInfo.getDefaultpic()));
				// The content is loaded as UTF-8 HTML with about:blank as its base URL, and no
				// history URL is given.
				webview.loadDataWithBaseURL(
						"about:blank", content, "text/html", "utf-8",
						null);
			}else{
				dismissProgressDialog(getNewsInfoRetInfo.getMsg());
			}
			break;
		}
	}
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumeTimers and pauseTimers act on every WebView in the process, not only this one.
		webview.onResume();
		webview.resumeTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
		webview.pauseTimers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Teardown order: empty the fullscreen container, blank and stop the page, detach both
		// clients, then destroy the WebView.
		video_fullView.removeAllViews();
		webview.loadUrl("about:blank");
		webview.stopLoading();
		webview.setWebChromeClient(null);
		webview.setWebViewClient(null);
		webview.destroy();
		webview = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes fullscreen video; otherwise it goes through onBackPressed. Either way
		// the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}else{
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("newsInfo", itemInfo);
		setResult(RESULT_OK,intent);
		doFinish();
	}

	@Override
	protected void initMessageHandler() {

	}
}
