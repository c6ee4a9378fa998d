/*
 * Base support fragment that, in onAttach, keeps its host as a weak BaseActivity reference, as
 * CallBacks and as the EaApplication. The host must extend BaseActivity and implement CallBacks,
 * or the casts throw ClassCastException. Messages go to the host through mCallBack.onChanged and
 * come back through onStateChanged. initMessageHandler runs in onCreate, which follows onAttach,
 * so these fields are already set.
 */
package com.cyvadex.base.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Fragment基类，宿主Activity须实现CallBacks
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Weak so the fragment does not keep a finished activity alive; get() can return null.
     */
    protected WeakReference<BaseActivity> mActivity;
    protected CallBacks mCallBack;
    protected EaApplication eaApp;

    /**
     * Fragment向宿主Activity发消息
     */
    public interface CallBacks {
        void onChanged(Message msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = new WeakReference<BaseActivity>((BaseActivity) activity);
        mCallBack = (CallBacks) activity;
        eaApp = (EaApplication) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMessageHandler();
    }

    /**
     * 宿主Activity向Fragment发消息
     */
    public abstract void onStateChanged(Message msg);

    protected abstract void initMessageHandler();
}
