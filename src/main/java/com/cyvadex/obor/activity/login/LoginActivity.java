/*
 * Signs a user in with an email address and a password. login validates the fields and starts the
 * LOGIN request, and doInBackground sends both values through OborAction. On a successful reply,
 * onSuccess stores the credentials through util and records the account as eaApp's current user
 * and through UserController. It then returns RESULT_OK and closes. The forgot-password and
 * register links both open RegisterActivity and differ only in the "type" extra they pass.
 */
package com.cyvadex.obor.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.db.controller.UserController;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.service.OborAction;

public class LoginActivity extends BaseActivity {
    private String TAG = "LoginActivity";
    private RelativeLayout linear_username,linear_pwd;
    private ImageView img_username_close,img_pwd_close;
    private EditText edit_user,edit_pwd;
    private TextView txt_forget,txt_register;

    private Button btn_login;
    private OborAction action;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        initView();
    }

    private  void initView(){
        topBar = new TopBarViewHolder(this);
        // The left image is hidden and the right image is swapped for a close icon, so closing is
        // the only top-bar action.
        topBar.setLeftImgVisibility(View.GONE);
        topBar.changeRightImgDrawable(R.mipmap.common_topbar_close_img);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_username = (RelativeLayout) findViewById(R.id.linear_username);
        img_username_close = (ImageView) findViewById(R.id.img_username_close);
        edit_user = (EditText) findViewById(R.id.edit_user);

        linear_pwd = (RelativeLayout) findViewById(R.id.linear_pwd);
        img_pwd_close = (ImageView) findViewById(R.id.img_pwd_close);

        edit_pwd = (EditText) findViewById(R.id.edit_pwd);

        txt_forget = (TextView) findViewById(R.id.txt_forget);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_register = (TextView) findViewById(R.id.txt_register);

        img_username_close.setOnClickListener(myOnClickListener);
        img_pwd_close.setOnClickListener(myOnClickListener);
        txt_forget.setOnClickListener(myOnClickListener);
        btn_login.setOnClickListener(myOnClickListener);
        txt_register.setOnClickListener(myOnClickListener);
        registerOnFocusChangeListener();
        action = new OborAction(this);
    }
    //输入框获取焦点事件
    private void registerOnFocusChangeListener(){
        edit_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){//获取焦点
                    img_username_close.setVisibility(View.VISIBLE);
                    linear_username.setSelected(true);
                }else{
                    img_username_close.setVisibility(View.GONE);
                    linear_username.setSelected(false);
                }
            }
        });
        edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){//获取焦点
                    img_pwd_close.setVisibility(View.VISIBLE);
                    linear_pwd.setSelected(true);
                }else{
                    img_pwd_close.setVisibility(View.GONE);
                    linear_pwd.setSelected(false);
                }
            }
        });
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_pwd_close:
                    edit_pwd.getText().clear();
                    break;
                case R.id.img_username_close:
                    edit_user.getText().clear();
                    break;
                case R.id.txt_forget:
                    // Forget_password and CreateRegisteredApp, passed as "type", are the only
                    // difference between the two RegisterActivity launches.
                    doStartActivity(LoginActivity.this,RegisterActivity.class, "type", WebMethodUtil.Forget_password);
                    break;
                case R.id.txt_register:
                    doStartActivity(LoginActivity.this,RegisterActivity.class, "type", WebMethodUtil.CreateRegisteredApp);
                    break;
                case R.id.btn_login:
                    login();
                    break;
                default:
                    break;
            }
        }
    };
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

    @Override
    public Object doInBackground(int taskType, String dealUnitId) throws HttpException {
        switch (taskType) {
            case WebMethodUtil.LOGIN:
                // Reads the fields again when the task runs, instead of taking the values that
                // login checked.
                return action.login(edit_user.getText().toString(),edit_pwd.getText().toString());
        }
        // Other task types return null, and onSuccess stops on null.
        return null;
    }

    @Override
    public void onSuccess(int taskId, Object obj) {
        super.onSuccess(taskId, obj);
        if (obj == null) {
            return;
        }
        switch (taskId) {
            case WebMethodUtil.LOGIN://登录
                BookAsyncTaskRetInfoVO result = (BookAsyncTaskRetInfoVO) obj;
                // Both branches close the dialog opened in login, but only a failure passes the
                // reply's message to it.
                if(result.isSucc()) {
                    dismissProgressDialog("");
                    //成功的话记录数据，保存一些数据
                    UserController userController = new UserController(this);
                    // vo carries only the account name; the same object becomes eaApp's current
                    // user and is written through UserController.
                    UserVo vo = new UserVo();
                    vo.setAccount(edit_user.getText().toString());
                    //存储用户名密码到share
                    UserLoginPreferencesInfo loginPreferencesInfo = new UserLoginPreferencesInfo();
                    loginPreferencesInfo.setPassword(edit_pwd.getText().toString());
                    loginPreferencesInfo.setUsername(edit_user.getText().toString());
                    util.save(loginPreferencesInfo);
                    //insertOrUpdateInfo 用户表中新增一个用户
                    eaApp.setCurUser(vo);
                    userController.insertOrUpdateInfo(vo);
                    // RESULT_OK is set only on this path, so closing through the top-bar icon
                    // finishes without setting a result here.
                    setResult(Activity.RESULT_OK);
                    doFinish();
                } else {
                    dismissProgressDialog(result.getMsg());
                }
                break;
        }
    }
    /*
    * 登录检测
    * */
    private void login(){
        String username = edit_user.getText().toString();
        String pwd = edit_pwd.getText().toString();
        // The checks stop at the first failure: empty username, username rejected by
        // RegularValidUtil.isEmail, then empty password. For example, "user" with any password
        // fails the email check and never reaches request. The password has no length or format
        // rule here.
        if(TextUtils.isEmpty(username)){
            CommonUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_username_title_hint), Toast.LENGTH_SHORT);
        } else if(!RegularValidUtil.isEmail(username)){
            CommonUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_username_title_error), Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(pwd)){
            CommonUtils.showToast(LoginActivity.this, getResources().getString(R.string.login_pwd_text), Toast.LENGTH_SHORT);
        }else{
            showProgressDialog("");
            request(WebMethodUtil.LOGIN, true); //执行查询
        }
    }
}
