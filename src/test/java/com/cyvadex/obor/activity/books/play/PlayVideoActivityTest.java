/*
 * Runs PlayVideoActivity against Robolectric's ShadowMediaPlayer, which reports every source as
 * 60000 ms long, using a clip from the test server. Robolectric never creates the surface itself,
 * so openController calls surfaceCreated on each registered callback. At that point the player
 * decides from the current network whether to play at once, wait for a tap on mobile data, or ask
 * for the network to be checked. networkChangesTo swaps the network and sends the connectivity
 * broadcast, so the tests can trace pause and restart as wifi goes and comes back.
 */
package com.cyvadex.obor.activity.books.play;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayVideoActivityTest extends AppTestCase {

    private GetVideoListRetInfo.VideoItemInfo video;

    @Before
    public void oneMinuteVideo() {
        // Each source reports a 60000 ms duration, shown as 01:00, and takes 200 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 200));
        // The first documentary of the seed, built as BookFragment builds it.
        video = new GetVideoListRetInfo.VideoItemInfo();
        video.setId("58");
        // The empty count lets the tests detect the play-count reply by the string no longer being
        // empty.
        video.setRecordCount("");
        video.setTitle("纪录片：共建之路第1集");
        video.setUrl(System.getProperty("obor.server") + "media/clip.wav");
    }

    /** Opens the player and lets its surface come up, which decides by the network whether to play. */
    private PlayVideoActivity open() {
        return openController().get();
    }

    private ActivityController<PlayVideoActivity> openController() {
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("REQUEST", video)).setup();
        SurfaceView surface = controller.get().findViewById(R.id.play_video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A connected wifi network, handed to useNetwork to make the player treat the connection as
     * wifi.
     */
    private static final NetworkInfo WIFI = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

    private static void networkChangesTo(Activity activity, NetworkInfo info) {
        useNetwork(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued work so the activity's receiver has handled the broadcast before the
        // next step.
        idleFor(0);
    }

    /** Wifi coming back restarts only a video stopped by the loss, and only while it shows. */
    @Test
    public void wifiComingBackRestartsOnlyWhenItShould() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of the player the activity creates, since the test has no
        // other handle on it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        useNetwork(WIFI);
        ActivityController<PlayVideoActivity> controller = openController();
        PlayVideoActivity activity = controller.get();
        // 1500 ms covers the 200 ms preparation, so playback has started on wifi.
        idleFor(1500);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        networkChangesTo(activity, null);
        // The loss stops the video and wifi coming back restarts it; the pause below then starts
        // from a playing state.
        networkChangesTo(activity, WIFI);
        activity.findViewById(R.id.pause_landscape).performClick();
        networkChangesTo(activity, WIFI);
        // A pause made by the user is not undone by a later wifi broadcast.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());

        controller.pause();
        SurfaceView surface = activity.findViewById(R.id.play_video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        networkChangesTo(activity, null);
        networkChangesTo(activity, WIFI);
        // Once the activity is paused and its surface destroyed, wifi coming back leaves the
        // player paused.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
    }

    @Test
    public void onMobileDataPlayWaitsForTheTapAndBackReturnsTheNewPlayCount() {
        PlayVideoActivity activity = open();
        // With no network set in this test, the player treats the connection as mobile data and
        // shows the charges notice.
        assertEquals("您正在使用非wifi网络，播放将产生流量费用", text(activity, R.id.play_video_network_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_video_play_text).getVisibility());
        idleFor(1000);
        // Nothing is prepared before the tap, so the total time still reads 00:00.
        assertEquals("00:00", text(activity, R.id.total_time_landscape));

        activity.findViewById(R.id.play_video_play_text).performClick();
        idleFor(1500);
        assertEquals(View.GONE, activity.findViewById(R.id.play_video_network_layout).getVisibility());
        // After the tap and 1500 ms the 60000 ms duration shows as 01:00, and playback has reached
        // 00:01.
        assertEquals("01:00", text(activity, R.id.total_time_landscape));
        assertEquals("00:01", text(activity, R.id.current_time_landscape));

        // The count request fills the item's empty count, so the test waits for it before going
        // back.
        waitUntil("request 307", () -> !video.getRecordCount().isEmpty());
        activity.findViewById(R.id.play_video_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GetVideoListRetInfo.VideoItemInfo returned = (GetVideoListRetInfo.VideoItemInfo) shadowOf(activity).getResultIntent().getSerializableExtra("videoInfo");
        // Back returns RESULT_OK with the item under "videoInfo", and its count must now be a
        // positive number.
        assertTrue(Integer.parseInt(returned.getRecordCount()) > 0);
    }

    @Test
    public void onWifiItPlaysAtOnceAndWithoutNetworkItAsksToCheckIt() {
        useNetwork(WIFI);
        PlayVideoActivity wifi = open();
        idleFor(1500);
        assertEquals(View.GONE, wifi.findViewById(R.id.play_video_network_layout).getVisibility());
        assertEquals("00:01", text(wifi, R.id.current_time_landscape));

        useNetwork(null);
        PlayVideoActivity none = open();
        idleFor(1500);
        assertEquals("请检查网络链接", text(none, R.id.play_video_network_info));
        // Without a network there is no play button to tap, and the total time stays at 00:00
        // since nothing was prepared.
        assertEquals(View.GONE, none.findViewById(R.id.play_video_play_text).getVisibility());
        assertEquals("00:00", text(none, R.id.total_time_landscape));
    }
}
