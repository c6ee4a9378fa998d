/*
 * Tests the audio detail screen with Robolectric's media player shadow: a tap before the audio is
 * prepared, the listen count request and its return to the list, pausing before preparation, and a
 * source that fails to set. The first two tests make the shadow report a 60-second audio that
 * prepares after 500 ms, so idleFor(500) is the moment preparation finishes.
 */
package com.cyvadex.obor.activity.books;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioDetailActivityTest extends AppTestCase {

    @Test
    public void playWaitsForTheAudioThenCountsTheListenAndBackReturnsIt() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        VideoListFragmentActivity list = launch(VideoListFragmentActivity.class, new Intent().putExtra("model", "model_audio"));
        waitUntil("audio list", () -> findText(list, "次收听") != null);
        ListView rows = list.findViewById(R.id.my_listview);
        // The count is the first space-separated word of the row's listen text, so "12 次收听" gives
        // "12".
        String before = findText(rows.getChildAt(0), "次收听").getText().toString().split(" ")[0];
        rows.getChildAt(0).performClick();
        // The row starts the detail screen for a result and carries the audio item as the REQUEST
        // extra.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        GetVideoListRetInfo.VideoItemInfo audio = (GetVideoListRetInfo.VideoItemInfo) started.intent.getSerializableExtra("REQUEST");
        AudioDetailActivity activity = launch(AudioDetailActivity.class, started.intent);
        assertEquals(audio.getTitle(), ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());

        activity.findViewById(R.id.btn_play).performClick();
        // A tap before preparation only shows the loading toast and leaves the button unselected.
        assertEquals("音频加载中...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btn_play).isSelected());
        idleFor(500);
        // 60000 ms formats as 01:00 once preparation is done.
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.txt_end)).getText().toString());
        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(activity.findViewById(R.id.btn_play).isSelected());
        // The second tap plays and sends request 306. The wait ends when the item's record count
        // no longer equals the row's old value.
        waitUntil("request 306", () -> !before.equals(audio.getRecordCount()));

        activity.findViewById(R.id.img_common_top_leftImg).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not route results between separately launched activities, so the result
        // is handed to the list by hand. The list then redraws the row with the count plus one, so
        // 12 becomes 13.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        String after = String.valueOf(Integer.parseInt(before) + 1);
        waitUntil("row refresh", () -> findText(rows.getChildAt(0), after + " 次收听") != null);
    }

    private static Intent audio(String file) {
        GetVideoListRetInfo.VideoItemInfo audio = new GetVideoListRetInfo.VideoItemInfo();
        audio.setId("51");
        audio.setTitle("丝路之声广播第1期");
        // The URL is built on the server base taken from the obor.server system property.
        audio.setUrl(System.getProperty("obor.server") + "media/" + file);
        return new Intent().putExtra("REQUEST", audio);
    }

    /** Leaving before the audio is ready pauses nothing and does not fail. */
    @Test
    public void leavingBeforePlaybackPausesSafely() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        // With ASSERT the shadow throws on any call made in the wrong player state, so pausing an
        // unprepared player would fail the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<AudioDetailActivity> controller = Robolectric.buildActivity(AudioDetailActivity.class, audio("clip.wav")).setup();
        // The first pause and resume come before preparation and the second after it.
        controller.pause().resume();
        idleFor(500);
        controller.pause().resume();
        assertEquals("01:00", ((TextView) controller.get().findViewById(R.id.txt_end)).getText().toString());
    }

    @Test
    public void anAudioThatCannotBeSetClosesTheLoadingWithAMessage() {
        String url = System.getProperty("obor.server") + "media/missing.wav";
        // setDataSource for this URL throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("missing"));
        AudioDetailActivity activity = launch(AudioDetailActivity.class, audio("missing.wav"));
        assertEquals("音频加载错误", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
