/*
 * Tests LoginActivity against the backend: a right password stores the user and finishes the
 * screen, a wrong one leaves a toast and no user, and empty or malformed input stops with a hint.
 * mailedPassword and login are also used by other tests. mailedPassword goes through
 * RegisterActivity and reads the password from the server's outbox file.
 */
package com.cyvadex.obor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import obor.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginWithTheRightPasswordStoresTheUser() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        login(activity, "demo@example.com", "123456");
        waitUntil("login", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("demo@example.com", ((EaApplication) activity.getApplication()).getCurUser().getAccount());
        // The saved login info keeps the username but stores an empty password.
        assertEquals("demo@example.com", activity.util.getLoginInfo().getUsername());
        assertEquals("", activity.util.getLoginInfo().getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        login(activity, "demo@example.com", "000000");
        waitUntil("reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(!activity.isFinishing());
        assertNull(((EaApplication) activity.getApplication()).getCurUser());
    }

    @Test
    public void emptyOrBadInputStopsWithAHint() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        // The cases are an empty address, an address with no dot in its domain, and an empty
        // password, each with the hint expected right after the click.
        String[][] cases = {{"", "123456", "请输入邮箱"}, {"demo@example", "123456", "邮箱格式不正确"}, {"demo@example.com", "", "请输入密码"}};
        for (String[] c : cases) {
            login(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A second of idle time must not let any of these inputs finish the screen.
        idleFor(1000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerAndForgotMailPasswordsThatLogIn() throws IOException {
        String email = "u" + System.nanoTime() + "@example.com";
        LoginActivity login = launch(LoginActivity.class, new Intent());
        String first = mailedPassword(login, R.id.txt_register, email);
        String second = mailedPassword(login, R.id.txt_forget, email);
        // The forgot request mails a different password, and after it the first password no longer
        // logs in.
        assertFalse(first.equals(second));
        login(login, email, first);
        waitUntil("reply", () -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        login(login, email, second);
        waitUntil("login", login::isFinishing);
        assertEquals(email, ((EaApplication) login.getApplication()).getCurUser().getAccount());
    }

    /** Follows the link to RegisterActivity, sends the address and returns the password mailed for it. */
    static String mailedPassword(LoginActivity login, int link, String email) throws IOException {
        // The link picks the register or the forgot screen; both of them are RegisterActivity.
        login.findViewById(link).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.edit_tele)).setText(email);
        register.findViewById(R.id.btn_register).performClick();
        waitUntil("mail", register::isFinishing);
        List<String> lines = Files.readAllLines(BackendServer.OUTBOX);
        // Keeps the last line addressed to this account, so after a forgot request the newer
        // password wins. The trailing space stops a longer address that begins the same way from
        // matching, and get fails if no mail was written.
        String last = lines.stream().filter(l -> l.startsWith("To: " + email + " ")).reduce((a, b) -> b).get();
        // Later waits on the latest toast then see only toasts raised after this point.
        ShadowToast.reset();
        // 10 is the length of the prefix, so the rest of the line is the password.
        return last.substring(last.indexOf("Password: ") + 10);
    }

    static void login(LoginActivity activity, String email, String pwd) {
        ((EditText) activity.findViewById(R.id.edit_user)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
