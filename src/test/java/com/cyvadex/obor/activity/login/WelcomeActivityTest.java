/*
 * Logs in, clears the application state, then launches the splash and checks that it opens
 * MainActivity after its wait with the earlier user restored.
 */
package com.cyvadex.obor.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    /** After the splash wait MainActivity opens, with the user who logged in before restored from the user table. */
    @Test
    public void splashRestoresSavedUserAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_user)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", login::isFinishing);
        EaApplication app = (EaApplication) login.getApplication();
        // After clear, the user seen at the end can only come back through the splash's restore.
        app.clear();

        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        // Nothing is started right after launch, so the splash waits before it opens MainActivity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        waitUntil("splash ends", welcome::isFinishing);
        follow(welcome, MainActivity.class);
        assertEquals("demo@example.com", app.getCurUser().getAccount());
    }
}
