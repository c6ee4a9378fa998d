/*
 * Tests the books search screen: each hit type opens its own screen, a resource hit loads and is
 * collected under its category, and a new keyboard search after paging replaces the list.
 */
package com.cyvadex.obor.activity.books;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;
import com.cyvadex.obor.service.OborAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BooksSearchActivityTest extends AppTestCase {

    /** Searches with the keyboard's search key and waits for a list that shows the word. */
    private static ViewGroup search(BooksSearchActivity activity, String word) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(word);
        // onEditorAction with IME_ACTION_SEARCH is how the keyboard's search key reaches the
        // field's listener.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup list = activity.findViewById(R.id.my_listview);
        waitUntil("hits for " + word, () -> findText(list, word) != null);
        return list;
    }

    private static Intent started(Activity activity) {
        // Hits start their screens for a result, so the intent is read from the for-result queue.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void hitsOpenTheScreenOfTheirType() {
        BooksSearchActivity activity = launch(BooksSearchActivity.class, new Intent());
        ViewGroup list = search(activity, "沿线国家");
        list.getChildAt(0).performClick();
        Intent resource = started(activity);
        assertEquals(LibraryDetailActivity.class.getName(), resource.getComponent().getClassName());
        // Row 0 for this word is a resource, so PUSH_MESSAGE is 1, and row 7 is a video.
        assertEquals(1, resource.getIntExtra("PUSH_MESSAGE", -1));
        list.getChildAt(7).performClick();
        assertEquals(PlayVideoActivity.class.getName(), started(activity).getComponent().getClassName());
        search(activity, "丝路故事").getChildAt(0).performClick();
        assertEquals(AudioDetailActivity.class.getName(), started(activity).getComponent().getClassName());
        search(activity, "经济读本").getChildAt(0).performClick();
        // A book hit carries 0.
        assertEquals(0, started(activity).getIntExtra("PUSH_MESSAGE", -1));
    }

    @Test
    public void aResourceHitLoadsAsResourceAndIsCollectedAsBeltAndRoadBook() throws Exception {
        BooksSearchActivity activity = launch(BooksSearchActivity.class, new Intent());
        search(activity, "合作机制汇编").getChildAt(0).performClick();
        LibraryDetailActivity detail = launch(LibraryDetailActivity.class, started(activity));
        waitUntil("resource details", () -> detail.findViewById(R.id.linear_resourse).getVisibility() == View.VISIBLE);
        assertEquals("多国", ((TextView) detail.findViewById(R.id.txt_country)).getText().toString());
        // The new account has no collections, so the first entry of list "1", fetched straight
        // from the test, is the one just made.
        String account = signInNewAccount();
        detail.findViewById(R.id.txt_collection).performClick();
        waitUntil("collected", () -> detail.findViewById(R.id.txt_collection).isSelected());
        assertEquals("一带一路图书", new OborAction(detail).getCollectionList("1", account).getData().get(0).getCategory());
    }

    /** A keyboard search after a pull-up replaces the list, as a pull-down does. */
    @Test
    public void aSearchAfterAPullUpShowsOnlyTheNewHits() {
        BooksSearchActivity activity = launch(BooksSearchActivity.class, new Intent());
        ViewGroup list = search(activity, "丝路");
        // Page 1 holds 30 of the 46 hits for this word.
        waitUntil("page 1", () -> list.getChildCount() == 30);
        PullToRefreshScrollView pulls = activity.findViewById(R.id.pulltorefresh);
        // A pull-up that fails asks for the same page next time.
        NetworkInfo online = useNetwork(null);
        // Scrolling to the end first puts the view where a drag up asks for the next page.
        pulls.getRefreshableView().scrollTo(0, 1000000);
        pull(pulls, false);
        // With the network back, the same pull asks again for page 2 and brings 16 more rows, to
        // 46.
        useNetwork(online);
        pulls.getRefreshableView().scrollTo(0, 1000000);
        pull(pulls, false);
        waitUntil("page 2 of 46 hits", () -> list.getChildCount() == 46);
        search(activity, "合作机制汇编");
        // Three rows rather than 49 shows that the old pages were dropped.
        waitUntil("only the 3 new hits", () -> list.getChildCount() == 3);
        assertEquals("多边合作机制汇编1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title2)).getText().toString());
    }
}
