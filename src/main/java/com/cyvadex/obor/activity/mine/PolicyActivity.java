/*
 * Shows a static policy page under a top bar titled with the policy string. Only the bar's left
 * image does anything: it closes the page through doFinish.
 */
package com.cyvadex.obor.activity.mine;

import android.os.Bundle;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;

/**
 * 隐私政策：显示本地的政策文字，顶部返回关闭页面。
 */
public class PolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_policy);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        // The remaining top-bar callbacks are empty, so taps on them are ignored.
        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeftTxtClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
