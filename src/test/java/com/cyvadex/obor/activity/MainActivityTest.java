/*
 * Drives MainActivity through the startup handshake, the policy and update popups, tab switching,
 * version comparison, recreation, a forced update popup and the back-to-exit rule.
 */
package com.cyvadex.obor.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.BooksSearchActivity;
import com.cyvadex.obor.activity.home.NewsSearchActivity;
import com.cyvadex.obor.activity.mine.MineFragment;
import com.cyvadex.obor.activity.mine.PolicyActivity;
import com.cyvadex.obor.component.VersionUpdatePopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BiPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void handshakeShowsPolicyAndUpdateThenTabsSwitch() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Both popups are up once the update one appears. Earlier starts are cleared so that only
        // starts made from here on are followed.
        waitUntil("update popup", () -> popupView(R.id.img_ok) != null);
        shadowOf(main).clearNextStartedActivities();

        TextView read = (TextView) popupView(R.id.txt_common_alert_ok);
        assertEquals("阅读", read.getText().toString());
        read.performClick();
        follow(main, PolicyActivity.class);
        // Reading the policy marks the welcome step as done in main.util.
        assertTrue(main.util.isWelcome());

        assertEquals("版本1.0.1", ((TextView) popupView(R.id.txt_title)).getText().toString());
        assertNotNull(popupView(R.id.img_cancel));
        // OK opens the apk link through a view intent and closes the popup.
        popupView(R.id.img_ok).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("app/obor.apk"));
        assertNull(popupView(R.id.img_ok));

        View search = main.findViewById(R.id.img_common_top_rightImg);
        main.findViewById(R.id.linear_common_bottom_mine).performClick();
        // The fragment transaction from the tab click is posted, so the looper runs it before the
        // search icon and the Mine texts are checked.
        idleFor(0);
        assertEquals(View.GONE, search.getVisibility());
        assertNotNull(findText(main, "发现新版本：1.0.1"));
        main.findViewById(R.id.linear_common_bottom_book).performClick();
        // The same search icon opens a different search screen depending on the current tab.
        search.performClick();
        follow(main, BooksSearchActivity.class);
        main.findViewById(R.id.linear_common_bottom_home).performClick();
        search.performClick();
        follow(main, NewsSearchActivity.class);
    }

    /** Both screens offer an update only when the server edition is strictly newer and both names parse. */
    @Test
    public void versionComparison() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        MineFragment mine = new MineFragment();
        // Both implementations run against the same table. The first argument is the server
        // edition and the second the local one.
        for (BiPredicate<String, String> newer : Arrays.<BiPredicate<String, String>>asList(
                main::comparisonVersion, mine::comparisonVersion)) {
            assertTrue(newer.test("1.0.1", "1.0.0"));
            assertTrue(newer.test("2.0", "1.9.9"));
            // Parts compare as numbers, not text: 10 beats 9 in the second part, so 1.10 is newer
            // than 1.9.9 even with fewer parts.
            assertTrue(newer.test("1.10", "1.9.9"));
            assertTrue(newer.test("1.0.10", "1.0.9"));
            assertFalse(newer.test("1.9.9", "1.10"));
            assertFalse(newer.test("1.0.0", "1.0.0"));
            assertFalse(newer.test("1.0.0", "1.0.1"));
            // An empty, non-numeric or null name never counts as newer.
            assertFalse(newer.test("1.0.1", ""));
            assertFalse(newer.test("1.0.1", "abc"));
            assertFalse(newer.test(null, "1.0.0"));
        }
    }

    @Test
    public void aRecreatedScreenHoldsEachTabOnce() {
        // recreate tears the activity down and builds it again, so fragments restored from saved
        // state must not be added a second time; four tabs means four children.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
    }

    /** A forced update stays up on back and on a touch outside; only OK closes it. */
    @Test
    public void aForcedUpdateClosesOnlyThroughOk() {
        MainActivity main = launch(MainActivity.class, new Intent());
        VersionUpdatePopup popup = new VersionUpdatePopup(main);
        // The third argument marks the update as forced.
        popup.setValue("版本2.0", "请更新", true);
        popup.showAtLocation(main.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View root = popup.getContentView().getRootView();
        // Back is sent as a full down and up pair, and the touch lands at (-10, -10), outside the
        // popup; neither may close it.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0);
        root.dispatchTouchEvent(outside);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_ok).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Exactly 2000 ms later the second press only toasts again, so the window has already
        // closed. That press also starts a new window, so a third press 1500 ms after it exits.
        idleFor(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idleFor(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
