/*
 * Tests the Books tab of MainActivity against the eight mixed items of request 311. It covers the
 * banner and rows, which screen each row and shortcut opens, row reuse across item shapes, a reply
 * that arrives after the user has left the tab, and a collected book keeping its state.
 * openBooksTab and tap are shared by the tests and leave the screen in main.
 */
package com.cyvadex.obor.activity.books;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BookFragmentTest extends AppTestCase {

    private MainActivity main;

    /** MainActivity with the Books tab tapped, once request 311 has filled the list. */
    private ListView openBooksTab() {
        // The phone-state and storage permissions are granted before launch, so the screen starts
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.linear_common_bottom_book).performClick();
        ListView list = main.findViewById(R.id.my_listview);
        // Eight rows are the full reply of request 311.
        waitUntil("request 311", () -> list.getChildCount() == 8);
        return list;
    }

    /** The books list that is on its way when the user switches to Data still reaches the Books tab. */
    @Test
    public void theBooksListArrivesAfterASwitchToData() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = launch(MainActivity.class, new Intent());
        // Waiting for the token makes sure the handshake is done, so the books tap does not race
        // it.
        waitUntil("handshake", () -> ((EaApplication) main.getApplication()).getToken() != null);
        main.findViewById(R.id.linear_common_bottom_book).performClick();
        // A real-time pause lets the books request get under way on its background thread before
        // the switch to Data.
        Thread.sleep(300);
        main.findViewById(R.id.linear_common_bottom_data).performClick();
        ListView books = main.findViewById(R.id.my_listview);
        // The adapter is checked instead of the rows, since the list sits behind the Data tab.
        waitUntil("the books list behind the Data tab", () -> books.getAdapter() != null && books.getAdapter().getCount() == 8);
    }

    private Intent tap(View view, Class<?> target) {
        view.performClick();
        // Reading the next started activity consumes it, so each tap is checked against its own
        // screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void booksTabShowsBannerAndMixedListAndOpensEachItemByItsType() {
        ListView list = openBooksTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_banner).getVisibility());
        // Rows 0 and 2 are library items, a book and a resource, and rows 4 and 6 are an audio and
        // a video.
        assertNotNull(findText(list.getChildAt(0), "作者：李华"));
        assertNotNull(findText(list.getChildAt(4), "丝路之声广播第1期"));

        Intent book = tap(list.getChildAt(0), LibraryDetailActivity.class);
        // PUSH_MESSAGE is 0 for a book and 1 for a resource, and each carries its own category.
        assertEquals(0, book.getIntExtra("PUSH_MESSAGE", -1));
        assertEquals("数字图书", ((GetLibraryListRetInfo.LibraryItemInfo) book.getSerializableExtra("itemInfo")).getBookCa());
        Intent resource = tap(list.getChildAt(2), LibraryDetailActivity.class);
        assertEquals(1, resource.getIntExtra("PUSH_MESSAGE", -1));
        assertEquals("一带一路图书", ((GetLibraryListRetInfo.LibraryItemInfo) resource.getSerializableExtra("itemInfo")).getBookCa());
        Intent audio = tap(list.getChildAt(4), AudioDetailActivity.class);
        assertEquals("丝路之声广播第1期", ((GetVideoListRetInfo.VideoItemInfo) audio.getSerializableExtra("REQUEST")).getTitle());
        Intent video = tap(list.getChildAt(6), PlayVideoActivity.class);
        assertEquals("纪录片：共建之路第1集", ((GetVideoListRetInfo.VideoItemInfo) video.getSerializableExtra("REQUEST")).getTitle());

        // Each shortcut opens a list screen whose model extra names the kind it lists.
        assertEquals("model_video", tap(main.findViewById(R.id.img_video), VideoListFragmentActivity.class).getStringExtra("model"));
        assertEquals("model_audio", tap(main.findViewById(R.id.img_audio), VideoListFragmentActivity.class).getStringExtra("model"));
        assertEquals("model_library", tap(main.findViewById(R.id.img_library), LibraryListFragmentActivity.class).getStringExtra("model"));
        assertEquals("model_resources", tap(main.findViewById(R.id.img_resources), LibraryListFragmentActivity.class).getStringExtra("model"));
    }

    @Test
    public void aRecycledRowTakesTheShapeOfItsNewItem() {
        ListView list = openBooksTab();
        // Row 0 is a book row reused for position 6, a video, so the book block must hide and the
        // video block show, and the reverse must happen for position 1.
        View row = list.getAdapter().getView(6, list.getChildAt(0), list);
        assertEquals(View.GONE, row.findViewById(R.id.linear_book).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_video).getVisibility());
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_book).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linear_video).getVisibility());
        assertNotNull(findText(row, "丝路经济读本（第2卷）"));
    }

    @Test
    public void aCollectedBookOpenedAgainFromTheTabShowsAsCollected() {
        // A fresh account starts with no collections, so the selected state can only come from
        // this test's tap.
        signInNewAccount();
        ListView list = openBooksTab();
        LibraryDetailActivity first = launch(LibraryDetailActivity.class, tap(list.getChildAt(0), LibraryDetailActivity.class));
        // txt_start becoming visible shows that the details have loaded.
        waitUntil("book details", () -> first.findViewById(R.id.txt_start).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.txt_collection).performClick();
        waitUntil("collected", () -> first.findViewById(R.id.txt_collection).isSelected());
        // A second detail screen is opened from the same row and must read the collected state
        // afresh.
        LibraryDetailActivity again = launch(LibraryDetailActivity.class, tap(list.getChildAt(0), LibraryDetailActivity.class));
        waitUntil("shown as collected", () -> again.findViewById(R.id.txt_collection).isSelected());
    }
}
