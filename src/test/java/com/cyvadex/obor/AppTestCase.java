/*
 * Gives screen tests a common base: before each test it starts the backend in this JVM, and its
 * helpers drive the app through Robolectric shadows. Screens come up with launch, or with follow,
 * which reads the intent the previous screen started. Results are awaited with waitUntil, which
 * idles the main looper while background requests finish. findText and popupView search the
 * activity window and every popup window, and useNetwork and signInNewAccount set the network and
 * user state that requests see.
 */
package com.cyvadex.obor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.common.library.vo.vo.UserVo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import obor.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the backend stand-in started in this JVM.
 * Requests run on real background threads and deliver on the paused main looper, so tests wait
 * with {@link #waitUntil} instead of idling once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() {
        BackendServer.startInProcess();
    }

    /** Makes info the active network (null for none) and gives back the one it replaces. */
    protected static NetworkInfo useNetwork(NetworkInfo info) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is returned so a test can restore it after simulating being
        // offline.
        NetworkInfo previous = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(info);
        return previous;
    }

    /** Idles the main looper until the condition holds, failing after 10 seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers any responses already posted from background threads before
            // the check, so a condition met on the last pass still succeeds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep hands time to request threads, which run in real time rather
                // than on the paused looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    protected static void idleFor(long millis) {
        // idleFor(0) runs only tasks already due, such as a pending fragment transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, post-create, resume and becoming visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asserts that {@code from} started {@code cls} and brings that screen up with the same intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** The first visible TextView under root whose text contains the given part, or null. */
    protected static TextView findText(View root, String part) {
        // A hidden or gone view hides its whole subtree, so the search stops there and never
        // returns a match the user could not see.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView findText(Activity activity, String part) {
        return findText(activity.getWindow().getDecorView(), part);
    }

    /** Drags a pull-to-refresh view down (a refresh from the start) or up (the next page). */
    protected static void pull(View pullToRefresh, boolean down) {
        // Down drags from y 100 to 400 and up from 400 to 100, each as a short move, a long move
        // and a release at the end point, with x fixed at 50.
        int[] ys = down ? new int[]{100, 140, 400, 400} : new int[]{400, 360, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // Events are stamped 10 ms apart from one shared down time, so they form one
            // continuous gesture.
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, actions[i], 50, ys[i], 0);
            pullToRefresh.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The shown view with this id in the newest window that has one (popups are windows of their own), or null. */
    protected static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Windows are scanned from the newest, so a popup on top is found before a view with the
        // same id beneath it.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = windows.getRootView(names[i]).findViewById(id);
            // isShown also requires every ancestor to be visible, so a view inside a hidden part
            // is passed over.
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    /** Signs in a new account, as WelcomeActivity restores a saved user; the stand-in holds no collections for it. */
    protected static String signInNewAccount() {
        UserVo user = new UserVo();
        // A random account keeps each test's server-side collections apart.
        user.setAccount("u" + UUID.randomUUID() + "@example.com");
        ((EaApplication) RuntimeEnvironment.getApplication()).setCurUser(user);
        return user.getAccount();
    }
}
