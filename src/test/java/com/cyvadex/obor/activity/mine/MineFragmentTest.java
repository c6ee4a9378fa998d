/*
 * Tests the Mine tab of MainActivity. mineTab marks the first login as done, dismisses the update
 * popup shown on start, switches to the tab and clears earlier starts, so each follow sees the
 * start made by the click just before it. One test walks the rows while logged out and logged in,
 * clears the cache, opens About and logs out; the other checks when the version row offers an
 * update.
 */
package com.cyvadex.obor.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.webapi.vo.response.GetVersionInfoRetInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;
import com.cyvadex.obor.activity.login.ForgetPwdActivity;
import com.cyvadex.obor.activity.login.LoginActivity;
import com.cyvadex.obor.activity.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestCase {

    /** MainActivity on the Mine tab once the update offered on start was put off (policy notice already seen). */
    private MainActivity mineTab() {
        new PreferenceUtil(RuntimeEnvironment.getApplication()).setFirstLogin();
        MainActivity main = launch(MainActivity.class, new Intent());
        // The popup does not show at once, so it is waited for; its cancel icon puts the update
        // off.
        waitUntil("update popup", () -> popupView(R.id.img_cancel) != null);
        popupView(R.id.img_cancel).performClick();
        main.findViewById(R.id.linear_common_bottom_mine).performClick();
        idleFor(0);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void loginRowsCacheAboutAndLogout() throws Exception {
        MainActivity main = mineTab();
        EaApplication app = (EaApplication) main.getApplication();
        assertTrue(findText(main, "点击头像登录") != null);
        main.findViewById(R.id.linear_collection).performClick();
        // While logged out, the collection and password rows open the login screen instead of
        // their own screens.
        follow(main, LoginActivity.class);
        main.findViewById(R.id.linear_update_pwd).performClick();
        follow(main, LoginActivity.class);
        main.findViewById(R.id.img_header).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_user)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", login::isFinishing);
        // The login's result is handed back to main by hand as RESULT_OK, with the request intent
        // main started; the header then shows the account.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(findText(main, "demo@example.com") != null);
        // Once logged in, the same rows open their own screens.
        main.findViewById(R.id.linear_collection).performClick();
        follow(main, CollectionActivity.class);
        main.findViewById(R.id.linear_update_pwd).performClick();
        follow(main, ForgetPwdActivity.class);

        // A file placed in the cache directory must be gone once the clear is confirmed in the
        // popup.
        File cached = new File(main.getCacheDir(), "x.tmp");
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.linear_clear).performClick();
        popupView(R.id.txt_common_alert_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.linear_about).performClick();
        follow(main, AboutActivity.class);

        main.findViewById(R.id.linear_exit).performClick();
        popupView(R.id.txt_common_alert_ok).performClick();
        // Confirming exit clears the current user and hides the exit row.
        assertNull(app.getCurUser());
        assertEquals(View.GONE, main.findViewById(R.id.linear_exit).getVisibility());
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        waitUntil("splash ends", welcome::isFinishing);
        // The splash still opens MainActivity but restores no user, so logging out also dropped
        // the saved login.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getCurUser());
    }

    /** The version row offers the newer edition (without cancel when the lapse edition is newer too) and nothing when current. */
    @Test
    public void versionRowOffersOnlyNewerEdition() {
        MainActivity main = mineTab();
        // The row shows the newer version name from the version info.
        assertTrue(findText(main, "发现新版本：1.0.1") != null);
        View row = main.findViewById(R.id.linear_version);
        row.performClick();
        // Without storage permissions, no update popup is shown.
        assertNull(popupView(R.id.img_ok));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.performClick();
        assertTrue(popupView(R.id.img_cancel) != null);
        popupView(R.id.img_ok).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming the update enqueues a DownloadManager request for the apk.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("app/obor.apk"));

        GetVersionInfoRetInfo version = ((EaApplication) main.getApplication()).getCurrVersion();
        // With the lapse edition set to the offered version, the popup comes without a cancel
        // icon, so the update cannot be put off.
        version.setLapseeditionname("1.0.1");
        row.performClick();
        assertNull(popupView(R.id.img_cancel));
        popupView(R.id.img_ok).performClick();
        // With the active edition at 1.0.0, the row is treated as current and offers nothing.
        version.setActiveeditionname("1.0.0");
        row.performClick();
        assertNull(popupView(R.id.img_ok));
    }
}
