/*
 * Shows an About page whose HTML comes from the server, with a top-bar link to PolicyActivity.
 * initWebview sets up the WebView and fires the GETABOUT request; doInBackground sends the phone
 * ID and token, and onSuccess puts CSS in front of the returned HTML and loads it. The inner
 * WebChromeClient moves full-screen video into video_fullView and records it in xCustomView, which
 * onKeyDown checks so Back leaves full screen before closing. onResume, onPause and onDestroy keep
 * the WebView in step with the activity lifecycle.
 */
package com.cyvadex.obor.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.request.SetSearchRecordClearInfo;
import com.cyvadex.common.library.webapi.vo.response.GetAboutRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.service.OborAction;

public class AboutActivity extends BaseActivity {
    private WebView webview;
    private WebSettings webSettings;
    /**
     * Kept as a field so hideCustomView can call its onHideCustomView directly.
     */
    private myWebChromeClient xwebchromeclient;
    private FrameLayout video_fullView;
    /**
     * The full-screen video view now shown, or null when nothing is in full screen.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private OborAction action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_hot_detail);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_about);
        topBar.setRightTextContent(R.string.mine_policy);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        action = new OborAction(this);
        initWebview();
    }
    private void initWebview(){
        webview = findViewById(R.id.webview_wechat);
        video_fullView = findViewById(R.id.video_fullView);
        webview.setBackgroundColor(Color.WHITE);
        webSettings = webview.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //不支持访问文件
        webSettings.setAllowFileAccess(false);
        // Zooms the page out so content wider than the view fits its width.
        webSettings.setLoadWithOverviewMode(true);
        // Each load goes to the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        xwebchromeclient = new myWebChromeClient();
        webview.setWebChromeClient(xwebchromeclient);
        // The dialog is dismissed in onSuccess, with the server's message when the reply fails.
        showProgressDialog("");
        request(WebMethodUtil.GETABOUT,true);


    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object ret = null;
        switch (requestCode) {
            case WebMethodUtil.GETABOUT:
                // This request object carries only the phone ID and token here.
                SetSearchRecordClearInfo info = new SetSearchRecordClearInfo();
                info.setPhoneID(eaApp.getPhoneInfo().getmImseCode());
                info.setToken(eaApp.getToken());
                ret = action.getAbout(info);
                break;
        }
        return ret;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case WebMethodUtil.GETABOUT:
                // Cast without a null check, so the GETABOUT call must return a GetAboutRetInfo.
                GetAboutRetInfo info = (GetAboutRetInfo) result;
                if (info.isSucc()) {
                    dismissProgressDialog("");
                    // These rules scale images and video to the page width with proportional
                    // height and give audio a fixed 50px height, so wide media fits the view.
                    String imgStr = "<style> * img{ max-width:100%; height:auto;} </style>"
                            + "<style> * video{ width:100%; height:auto;} </style>"
                            + "<style> * audio{ width:100%; height:50px;} </style>"
                    ;
                    String html = info.getStringValue();
                    html = imgStr+html;

                    // The HTML is loaded from the string with about:blank as base URL and decoded
                    // as UTF-8, so nothing is fetched to get the page itself.
                    webview.loadDataWithBaseURL("about:blank",html,"text/html","utf-8",null);

                }else{
                    dismissProgressDialog(info.getMsg());
                }
                break;
        }
    }


    /**
     * True while a full-screen video view is attached.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers in onPause stops timers for every WebView in the process, so they must be
        // resumed here or scripts on the page stay halted.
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
        // Teardown order: drop any full-screen view, blank the page, stop loading, detach both
        // clients, then destroy; the field is cleared last.
        video_fullView.removeAllViews();
        webview.loadUrl("about:blank");
        webview.stopLoading();
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.destroy();
        //释放资源
        webview = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full screen and consumes the key; otherwise it finishes through
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            webview.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                // A second full-screen request while one view is shown is refused by telling its
                // callback the view is already hidden.
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;

            // The view is removed before the callback is told, and the page is shown again only
            // after that.
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webview.setVisibility(View.VISIBLE);
        }

        // 视频加载时进程loading
        public View getVideoLoadingProgressView() {
            // Inflated on the first video load and reused for every later one.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(AboutActivity.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

    }
    /**
     * The right text opens PolicyActivity and the left image closes the screen; the other buttons
     * do nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {
            doStartActivity(AboutActivity.this, PolicyActivity.class);
        }

        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }


        @Override
        public void onLeftTxtClicked() {

        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
