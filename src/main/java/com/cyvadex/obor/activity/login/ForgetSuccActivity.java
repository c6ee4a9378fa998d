/*
 * Confirms a completed password change and offers two exits. The button opens LoginActivity and
 * closes this screen, and the close icon on the top bar simply closes it.
 */
package com.cyvadex.obor.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;

/**
 * @desc  修改密码
 */
public class ForgetSuccActivity extends BaseActivity {

    private Button btn_login;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_pwd_succ);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        // The left image is hidden and the right image becomes a close icon, so onRightImgClicked
        // is the only top-bar callback with an action.
        topBar.setLeftImgVisibility(View.GONE);
        topBar.changeRightImgDrawable(R.mipmap.common_topbar_close_img);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is started first and this screen is finished afterwards, so it does not
                // stay open behind the login form.
                doStartActivity(ForgetSuccActivity.this,LoginActivity.class);
                doFinish();
            }
        });
    }
    /*
   * top bar关闭按钮
   * */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftTxtClicked() {

        }

        @Override
        public void onLeftImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            doFinish();
        }

        @Override
        public void onTitleClicked() {

        }
    };

    @Override
    protected void initMessageHandler() {

    }

}
