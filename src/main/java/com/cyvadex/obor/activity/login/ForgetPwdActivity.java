/*
 * Lets the signed-in user change their password using three input fields, each with a clear icon
 * and a frame that is highlighted while focused, plus a submit button. updatePwd checks the fields
 * locally and only then calls request with UPDATEPWD. doInBackground answers that task type by
 * sending the current account and the old and new passwords through OborAction, and onSuccess
 * reads the reply. On success eaApp is cleared and the success screen replaces this one; on
 * failure the reply's message goes to dismissProgressDialog and the form stays open for another
 * try.
 */
package com.cyvadex.obor.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.service.OborAction;

/**
 * @desc  修改密码
 */
public class ForgetPwdActivity extends BaseActivity {

    private RelativeLayout linear_old;
    private ImageView img_old_close;
    private EditText edit_old;
    private RelativeLayout linear_new;
    private ImageView img_new_close;
    private EditText edit_new;
    private RelativeLayout linear_confrim;
    private ImageView img_confrim_close;
    private EditText edit_confrim;
    private Button btn_forget;
    /**
     * Created in initView and used only from doInBackground, so it exists before any request can
     * be made.
     */
    private OborAction action;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_update_pwd);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_old = (RelativeLayout) findViewById(R.id.linear_old);
        img_old_close = (ImageView) findViewById(R.id.img_old_close);
        edit_old = (EditText) findViewById(R.id.edit_old);

        linear_new = (RelativeLayout) findViewById(R.id.linear_new);
        img_new_close = (ImageView) findViewById(R.id.img_new_close);
        edit_new = (EditText) findViewById(R.id.edit_new);

        linear_confrim = (RelativeLayout) findViewById(R.id.linear_confrim);
        img_confrim_close = (ImageView) findViewById(R.id.img_confrim_close);
        edit_confrim = (EditText) findViewById(R.id.edit_confrim);

        btn_forget = (Button) findViewById(R.id.btn_forget);

        img_old_close.setOnClickListener(onClickListener);
        img_new_close.setOnClickListener(onClickListener);
        img_confrim_close.setOnClickListener(onClickListener);
        btn_forget.setOnClickListener(onClickListener);
        registerOnFocusChangeListener();
        action = new OborAction(this);

    }
    //输入框获取焦点事件
    private void registerOnFocusChangeListener(){
        edit_old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){//获取焦点
                    img_old_close.setVisibility(View.VISIBLE);
                    linear_old.setSelected(true);
                }else{
                    img_old_close.setVisibility(View.GONE);
                    linear_old.setSelected(false);
                }
            }
        });
        edit_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){//获取焦点
                    img_new_close.setVisibility(View.VISIBLE);
                    linear_new.setSelected(true);
                }else{
                    img_new_close.setVisibility(View.GONE);
                    linear_new.setSelected(false);
                }
            }
        });
        edit_confrim.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){//获取焦点
                    img_confrim_close.setVisibility(View.VISIBLE);
                    linear_confrim.setSelected(true);
                }else{
                    img_confrim_close.setVisibility(View.GONE);
                    linear_confrim.setSelected(false);
                }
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
            // The left image is the only top-bar action here; it closes the form without sending
            // anything, and the other callbacks are empty.
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onTitleClicked() {

        }
    };
    //各种按钮事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each clear icon empties only its own field, and the submit button is the only path
            // to updatePwd.
            switch (v.getId()) {
                case R.id.img_old_close:
                    edit_old.getText().clear();
                    break;
                case R.id.img_new_close:
                    edit_new.getText().clear();
                    break;
                case R.id.img_confrim_close:
                    edit_confrim.getText().clear();
                    break;
                case R.id.btn_forget:
                    updatePwd();
                    break;
                default:
                    break;
            }
        }
    };
    /*
    * 修改密码
    * */
    private void updatePwd(){
        String oldPwd = edit_old.getText().toString();
        String newPwd = edit_new.getText().toString();
        String confPwd = edit_confrim.getText().toString();
        // The checks run in a fixed order and stop at the first failure, showing one toast: old
        // password empty, new password empty, confirmation empty, then confirmation different from
        // the new password. For example, old "a", new "b" and confirmation "c" pass the first
        // three checks and fail the last. No check compares the old and new passwords.
        if (TextUtils.isEmpty(oldPwd)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_old_pwd_hint), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(newPwd)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_new_pwd_hint), Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(confPwd)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_confrim_hint), Toast.LENGTH_SHORT);
        }else if (!confPwd.equals(newPwd)) {
            CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_confrim_hint2), Toast.LENGTH_SHORT);
        } else {
            // The progress dialog opened here is closed in onSuccess with the reply's message.
            showProgressDialog("");
            request(WebMethodUtil.UPDATEPWD, true); //执行查询
        }
    }
    @Override
    public Object doInBackground(int taskType, String dealUnitId) throws HttpException {
        switch (taskType) {
            case WebMethodUtil.UPDATEPWD:
                // The passwords are read from the fields again when the task runs rather than
                // being handed over from updatePwd, and the account comes from eaApp's current
                // user.
                return action.updatePwd(eaApp.getCurUser().getAccount(), edit_old.getText().toString(), edit_new.getText().toString());
        }
        // Any other task type yields null, which onSuccess ignores.
        return null;
    }

    @Override
    public void onSuccess(int taskId, Object obj) {
        super.onSuccess(taskId, obj);
        // A null result returns before the switch, so the dialog is not dismissed on this path.
        if (obj == null) {
            return;
        }
        switch (taskId) {
            case WebMethodUtil.UPDATEPWD://修改密码
                BookAsyncTaskRetInfoVO result = (BookAsyncTaskRetInfoVO) obj;
                dismissProgressDialog(result.getMsg());
                if(result.isSucc()) {
                    // eaApp is cleared before ForgetSuccActivity starts, and that screen's button
                    // leads to LoginActivity; finishing here closes the form.
                    eaApp.clear();
                    doStartActivity(this,ForgetSuccActivity.class);
                    doFinish();
                }
                break;
        }
    }

    @Override
    protected void initMessageHandler() {

    }

}
