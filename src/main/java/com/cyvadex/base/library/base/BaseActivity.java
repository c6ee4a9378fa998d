/*
 * Base activity that ties together a background request pipeline, a single progress dialog, intent
 * helpers and window utilities. A subclass calls request(code), which may check connectivity
 * first, then runs doInBackground(code, null) on the AsyncTask thread pool and posts onSuccess or
 * onFailure back to the UI thread through the decor view. The default onFailure dismisses the
 * progress dialog and shows a message chosen by the error code, so showProgressDialog before
 * request and the failure path pair up without extra code. The same int code flows through every
 * step, so one activity can run several kinds of request and tell their results apart. onCreate
 * sets eaApp and util before initMessageHandler, so subclasses can use both there.
 */
package com.cyvadex.base.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.NetWorkUtil;

import java.io.Serializable;

/**
 * Activity基类：后台请求、进度框、页面跳转
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Passed as errorCode to onFailure. Only -1 selects the network message; every other code gets
     * the generic one.
     */
    private static final int ERROR_NO_NETWORK = -1;
    private static final int ERROR_REQUEST = -2;
    /**
     * Request code handed to requestPermissions; the answer comes back to
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_PERMISSIONS = 0x100;

    protected EaApplication eaApp;
    public PreferenceUtil util;
    protected TopBarViewHolder topBar;
    protected View mContentView;
    /**
     * Assigned by subclasses in initMessageHandler; BaseFregmentActivity.exit posts to it, so it
     * must be set by then.
     */
    protected MessageHandler m_handler;
    /**
     * Holds at most one dialog; showProgressDialog reuses it while it is still showing.
     */
    private ProgressDialog progressDialog;

    /**
     * 弹出框关闭时恢复窗口透明度
     */
    public PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    };

    public static class MessageHandler extends Handler {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be EaApplication or a subclass; otherwise
        // onCreate throws ClassCastException.
        eaApp = (EaApplication) getApplication();
        util = new PreferenceUtil(this);
        // Called last, so the subclass already sees eaApp and util.
        initMessageHandler();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload is overridden, so mContentView stays null when a View is passed
        // to setContentView.
        mContentView = findViewById(android.R.id.content);
    }

    /**
     * 布局中的android.app.Fragment交给系统的FragmentManager，其余fragment标签由support库处理
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            // The class attribute is read first, and android:name only when it is absent.
            String fname = attrs.getAttributeValue(null, "class");
            if (fname == null) {
                fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
            try {
                // Passing false loads the class without running its static initializers; returning
                // null leaves the tag to the framework's own inflation.
                if (android.app.Fragment.class.isAssignableFrom(Class.forName(fname, false, getClassLoader()))) {
                    return null;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    protected abstract void initMessageHandler();

    public void request(int requestCode) {
        request(requestCode, true);
    }

    /**
     * 在后台线程执行doInBackground，结果在UI线程交给onSuccess（结果可为null），异常交给onFailure
     *
     * @param isCheckNetwork 为true且无网络时直接onFailure
     */
    public void request(final int requestCode, boolean isCheckNetwork) {
        // With isCheckNetwork false the task runs even offline, and a network error then reaches
        // onFailure as ERROR_REQUEST through the caught exception.
        if (isCheckNetwork && !NetWorkUtil.isConnect(this)) {
            onFailure(requestCode, ERROR_NO_NETWORK, null);
            return;
        }
        // The thread pool executor lets several requests run in parallel instead of queuing on
        // AsyncTask's serial default.
        new AsyncTask<Void, Void, Object>() {
            // Written on the worker thread and read only in the posted runnable, after
            // doInBackground has finished.
            private Exception error;

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // The id argument is always null on this path; subclasses override
                    // doInBackground(int, String) to do the work.
                    return BaseActivity.this.doInBackground(requestCode, null);
                } catch (Exception e) {
                    // Any Exception, checked or runtime, becomes ERROR_REQUEST with the exception
                    // as result; the null return value is then ignored.
                    error = e;
                    return null;
                }
            }

            /**
             * 界面附着到窗口后才送达结果（ViewPager附着后才建页，列表的第一页才能收到消息）
             */
            @Override
            protected void onPostExecute(final Object result) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            onFailure(requestCode, ERROR_REQUEST, error);
                        } else {
                            onSuccess(requestCode, result);
                        }
                    }
                });
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 后台线程执行，返回的结果交给onSuccess
     */
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Default returns null, so a request whose subclass does not override this delivers
        // onSuccess(code, null).
        return null;
    }

    public void onSuccess(int requestCode, Object result) {
    }

    /**
     * 关闭进度框并提示失败
     */
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Overrides should call super, or the progress dialog stays open after a failure.
        dismissProgressDialog(errorCode == ERROR_NO_NETWORK ? "网络不可用，请检查网络设置" : "请求失败，请稍后重试");
    }

    public void showProgressDialog(String msg) {
        // A second call while the dialog is still up keeps the first message, for example "A"
        // stays shown when "B" is requested.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = showLoadingDialog(msg);
        }
    }

    /**
     * 关闭进度框，msg不为空时提示给用户
     */
    public void dismissProgressDialog(String msg) {
        // When no dialog is showing this skips the dismiss but still shows msg.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(this, msg, Toast.LENGTH_SHORT);
        }
    }

    public ProgressDialog showLoadingDialog(String msg) {
        return ProgressDialog.show(this, null, msg);
    }

    public void doStartActivity(Activity ctx, Class<?> cls) {
        ctx.startActivity(new Intent(ctx, cls));
    }

    public void doStartActivity(Activity ctx, Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(ctx, cls);
        intent.putExtra(key, value);
        ctx.startActivity(intent);
    }

    public void doStartActivity(Activity ctx, Class<?> cls, int flag, String key, Serializable value) {
        ctx.startActivity(buildIntent(ctx, cls, flag, key, value));
    }

    public void doStartActivityForResult(Activity ctx, Class<?> cls, int requestCode) {
        Intent intent = new Intent(ctx, cls);
        // The request code also travels as the "PUSH_MESSAGE" extra, so the started activity can
        // read it.
        intent.putExtra("PUSH_MESSAGE", requestCode);
        ctx.startActivityForResult(intent, requestCode);
    }

    public void doStartActivityForResult(Activity ctx, Class<?> cls, int requestCode, String key, Serializable value) {
        // requestCode serves both as the "PUSH_MESSAGE" extra and as the code returned to
        // onActivityResult.
        ctx.startActivityForResult(buildIntent(ctx, cls, requestCode, key, value), requestCode);
    }

    /**
     * int参数放在"PUSH_MESSAGE"中（如LibraryDetailActivity据此区分图书和资源）
     */
    private Intent buildIntent(Activity ctx, Class<?> cls, int flag, String key, Serializable value) {
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("PUSH_MESSAGE", flag);
        intent.putExtra(key, value);
        return intent;
    }

    public void doFinish() {
        finish();
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        // Changing the params object alone has no effect; it must be written back with
        // setAttributes.
        getWindow().setAttributes(params);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // The focused view supplies the window token; without focus nothing is hidden.
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 申请缺少的权限（结果不经过onActivityResult）
     */
    public void startPermissionsActivity(String[] permissions) {
        // Below Android M permissions are granted at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }
}
