/*
 * Shows the welcome layout for a fixed delay, then restores the last saved user if a username was
 * stored, and opens MainActivity. The delay runs in an AsyncTask whose onPostExecute, on the main
 * thread, calls autoLogin, so the lookup and the screen switch happen there.
 */
package com.cyvadex.obor.activity.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.common.library.db.controller.UserController;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;
import com.cyvadex.common.ui.util.StatusBarUtil;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;

public class WelcomeActivity extends BaseActivity {
    private UserLoginPreferencesInfo loginPreferencesInfo;
    private boolean welcome;
    private UserController controller;
    /**
     * Delay in milliseconds before autoLogin runs.
     */
    private int stopTime = 2000;
    private UserVo curUser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.darkMode(this, true);
        welcome = util.isWelcome();
        setContentView(R.layout.activity_welcome);
        initViewWelcome();
    }

    private void initViewWelcome() {
        loginPreferencesInfo = util.getLoginInfo();
        controller = new UserController(this);

        AsyncTask<Void,Void,Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // An interrupt ends the wait early; the login step still runs afterwards.
                    Thread.sleep(stopTime);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                autoLogin();
            }
        };
        asyncTask.execute();
    }

    private void autoLogin(){
        // With no saved info or an empty username no current user is set, but MainActivity is
        // still started.
        if(loginPreferencesInfo!=null){
            String username=loginPreferencesInfo.getUsername();
            if(!TextUtils.isEmpty(username)){
                // Looks the user up by the saved name through UserController and hands the result
                // to eaApp as the current user.
                curUser = controller.selectUser(username);
                eaApp.setCurUser(curUser);
            }
        }
        // Whether or not a user was found, the welcome screen finishes right after starting the
        // main one.
        doStartActivity(WelcomeActivity.this, MainActivity.class);
        doFinish();
    }
    @Override
    protected void initMessageHandler() {

    }
}
