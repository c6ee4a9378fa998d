/*
 * Asks for an email address and sends it either as a registration or as a forgotten-password
 * request, picked by comparing the "type" string extra with WebMethodUtil.CreateRegisteredApp and
 * WebMethodUtil.Forget_password. initView reads that extra before it wires the views, and the same
 * comparison sets the labels and, when the button is pressed, the request code. That code goes
 * through request into doInBackground, which reads the field again and calls OborAction. onSuccess
 * passes the server's message to dismissProgressDialog and closes the screen only when the reply
 * reports success.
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
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.service.OborAction;

public class RegisterActivity extends BaseActivity {
    private RelativeLayout linear_tele;
    private ImageView img_tele_close;
    private EditText edit_tele;
    private Button btn_register;
    private OborAction action;

    private String type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    private void initView() {
        // Read first because both the label choice below and the click handler call equals on this
        // value, so the extra must be present.
        type = getIntent().getStringExtra("type");
        topBar = new TopBarViewHolder(this);
        topBar.changeRightImgDrawable(R.mipmap.common_topbar_close_img);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_tele = findViewById(R.id.linear_tele);
        img_tele_close = findViewById(R.id.img_tele_close);
        edit_tele = findViewById(R.id.edit_tele);
        btn_register = findViewById(R.id.btn_register);

        // Only the labels depend on type here; a type matching neither constant keeps the texts
        // from the layout.
        if(type.equals(WebMethodUtil.CreateRegisteredApp)){
            topBar.setLeftTextContent(R.string.register_back);
            btn_register.setText(R.string.register_btn);
        }else if(type.equals(WebMethodUtil.Forget_password)){
            topBar.setLeftTextContent(R.string.forget_pwd_back);
            btn_register.setText(R.string.forget_pwd_btn2);
        }
        img_tele_close.setOnClickListener(onClickListener);
        btn_register.setOnClickListener(onClickListener);
        registerOnFocusChangeListener();

        // doInBackground needs this action, and it runs only after a button press, which comes
        // after initView.
        action = new OborAction(this);
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * Ties the clear icon and the container's selected state to focus, so the icon shows only
     * while the field is focused and the container can style itself as active.
     */
    private void registerOnFocusChangeListener(){
        edit_tele.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    img_tele_close.setVisibility(View.VISIBLE);
                    linear_tele.setSelected(true);
                }else{
                    img_tele_close.setVisibility(View.GONE);
                    linear_tele.setSelected(false);
                }
            }
        });
    }

    /**
     * Runs the call chosen by the request code; both cases read the field's current text, and the
     * returned object is what onSuccess casts to BookAsyncTaskRetInfoVO. Any other code returns
     * null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object ret = null;
        switch (requestCode) {
            case WebMethodUtil.REGISTER:
                String email = edit_tele.getText().toString();
                ret = action.register(email);
                break;
            case WebMethodUtil.FORGETPWD:
                email = edit_tele.getText().toString();
                ret = action.forgetPwd(email);
                break;
        }
        return ret;
    }

    /**
     * Both request codes are handled alike: the dialog is dismissed with the server's message, and
     * the screen finishes only when isSucc is true, so a failed attempt keeps the entered address
     * for another try. A null result does nothing here.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (result != null) {
            switch (requestCode) {
                case WebMethodUtil.REGISTER:
                    BookAsyncTaskRetInfoVO info = (BookAsyncTaskRetInfoVO) result;
                    dismissProgressDialog(info.getMsg());
                    if(info.isSucc()){
                        doFinish();
                    }
                    break;
                case WebMethodUtil.FORGETPWD:
                    BookAsyncTaskRetInfoVO info2 = (BookAsyncTaskRetInfoVO) result;
                    dismissProgressDialog(info2.getMsg());
                    if(info2.isSucc()){
                        doFinish();
                    }
                    break;
            }
        }
    }
    /**
     * One listener serves both views: the clear icon empties the field and the button submits it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_tele_close:
                    edit_tele.getText().clear();
                    break;
                case R.id.btn_register:
                    String email = edit_tele.getText().toString();
                    String msg= RegisterActivity.this.getResources().getString(R.string.login_username_title_hint);
                    // Validation stops at the first problem: an empty field shows the hint text as
                    // a toast, a string that is not an email shows the error text, and neither
                    // case sends a request.
                    if (TextUtils.isEmpty(email))
                    {
                        CommonUtils.showToast(RegisterActivity.this, msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    else if (!RegularValidUtil.isEmail(email))
                    {

                        CommonUtils.showToast(RegisterActivity.this, getResources().getString(R.string.login_username_title_error), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The dialog opens before the request so that onSuccess can dismiss it with
                    // the reply's message.
                    showProgressDialog("");
                    if(type.equals(WebMethodUtil.CreateRegisteredApp)){
                        request(WebMethodUtil.REGISTER,true);
                    }else if(type.equals(WebMethodUtil.Forget_password)){
                        request(WebMethodUtil.FORGETPWD,true);
                    }

                    break;
            }
        }
    };

    /**
     * All three of the left image, left text and right close image finish the screen; the title
     * and right text do nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onLeftTxtClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onTitleClicked() {

        }
    };


}
