/*
 * Registers a fresh account, logs in with the mailed password and opens the password change from
 * the Mine tab. Each empty or mismatched field must stop the change with its own hint, and a wrong
 * old password must keep the screen open. The right old password must finish the screen and clear
 * the current user, and the success screen must lead to a login that accepts the new password.
 */
package com.cyvadex.obor.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ForgetPwdActivityTest extends AppTestCase {

    @Test
    public void changePasswordFromMineThenLogInWithTheNewOne() throws IOException {
        // nanoTime makes the address new on each run, so registration does not meet an account
        // left from an earlier run.
        String email = "p" + System.nanoTime() + "@example.com";
        LoginActivity login = launch(LoginActivity.class, new Intent());
        String pwd = LoginActivityTest.mailedPassword(login, R.id.txt_register, email);
        LoginActivityTest.login(login, email, pwd);
        waitUntil("login", login::isFinishing);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.linear_common_bottom_mine).performClick();
        main.findViewById(R.id.linear_update_pwd).performClick();
        ForgetPwdActivity change = follow(main, ForgetPwdActivity.class);
        // Each case is old, new and confirm followed by the expected hint, and breaks a single
        // rule; the last has the right old password but a confirm that does not match the new one.
        String[][] cases = {{"", "n1", "n1", "请输入原密码"}, {pwd, "", "", "请输入新密码"}, {pwd, "n1", "", "请再次输入新密码"},
                {pwd, "n1", "n2", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            send(change, c[0], c[1], c[2]);
            // The hints are read right after the click, without any wait.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Clears the hints so that the wait below sees only the server's reply.
        ShadowToast.reset();
        send(change, pwd + "x", "n1", "n1");
        waitUntil("reply", () -> ShadowToast.getLatestToast() != null);
        assertFalse(change.isFinishing());
        send(change, pwd, "n1", "n1");
        waitUntil("change", change::isFinishing);
        assertNull(((EaApplication) change.getApplication()).getCurUser());
        ForgetSuccActivity succ = follow(change, ForgetSuccActivity.class);
        succ.findViewById(R.id.btn_login).performClick();
        LoginActivity again = follow(succ, LoginActivity.class);
        LoginActivityTest.login(again, email, "n1");
        waitUntil("login with the new password", again::isFinishing);
    }

    private static void send(ForgetPwdActivity activity, String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.edit_old)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_new)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edit_confrim)).setText(confirm);
        activity.findViewById(R.id.btn_forget).performClick();
    }
}
