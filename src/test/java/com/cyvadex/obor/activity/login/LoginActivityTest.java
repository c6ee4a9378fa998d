package com.cyvadex.obor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginWithTheRightPasswordStoresTheUser() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_user)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil("login", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("demo@example.com", ((EaApplication) activity.getApplication()).getCurUser().getAccount());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_user)).setText("demo@example.com");
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText("000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil("reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(!activity.isFinishing());
        assertNull(((EaApplication) activity.getApplication()).getCurUser());
    }
}
