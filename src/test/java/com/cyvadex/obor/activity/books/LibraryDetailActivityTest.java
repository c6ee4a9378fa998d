/*
 * Drives LibraryDetailActivity in three ways: a book opened from the library grid, a resource
 * opened from the books tab of MainActivity, and an item whose details never load. It checks
 * collection toggling, the login screen shown to a guest, the start of the reader, and the item
 * handed back on back. The static helper is also used by LibraryListFragmentActivityTest. There it
 * takes over the detail screen the caller started for result, uncollects the item and passes the
 * result back, so the caller's row can be checked. The tests wait on real server replies through
 * the AppTestCase helpers.
 */
package com.cyvadex.obor.activity.books;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo.LibraryItemInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;
import com.cyvadex.obor.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LibraryDetailActivityTest extends AppTestCase {

    /** Opens the resource that {@code from} started for a result, uncollects it there and goes back with the result. */
    public static void uncollectResourceAndGoBack(Activity from) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The caller must have started the detail screen with request code 1; any other code fails
        // here before the detail activity is built.
        assertEquals(1, started.requestCode);
        LibraryDetailActivity detail = launch(LibraryDetailActivity.class, started.intent);
        // The resource layout turns visible only once the details reply has arrived, so the
        // collect tap below acts on a loaded item.
        waitUntil("resource details", () -> detail.findViewById(R.id.linear_resourse).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.txt_collection).performClick();
        // The item must already be collected when the helper is called, so that one tap turns the
        // selected state off.
        waitUntil("uncollected", () -> !detail.findViewById(R.id.txt_collection).isSelected());
        // The top-left image acts as back and sets the result code and intent that are read next.
        detail.findViewById(R.id.img_common_top_leftImg).performClick();
        // Robolectric does not route a result between activities by itself, so it is handed to the
        // caller's shadow explicitly.
        shadowOf(from).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Gives the caller's result handling time to update its rows before the caller asserts on
        // them.
        idleFor(100);
    }

    @Test
    public void bookDetailCollectsOpensTheReaderAndGoesBackWithTheItem() {
        // The "model_library" extra makes the list screen show books rather than resources.
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_library"));
        // The grid is looked up inside the condition because it exists only after the first page
        // has been inflated.
        waitUntil("books", () -> list.findViewById(R.id.my_gridview) != null
                && ((ViewGroup) list.findViewById(R.id.my_gridview)).getChildCount() > 0);
        ViewGroup grid = list.findViewById(R.id.my_gridview);
        grid.getChildAt(0).performClick();
        LibraryDetailActivity detail = follow(list, LibraryDetailActivity.class);
        TextView collect = detail.findViewById(R.id.txt_collection);
        waitUntil("book details", () -> detail.findViewById(R.id.txt_start).getVisibility() == View.VISIBLE);
        assertEquals("经济出版社", ((TextView) detail.findViewById(R.id.txt_book_publisher)).getText().toString());
        collect.performClick();
        // A guest's collect tap opens LoginActivity instead of sending the request, so an account
        // is signed in and the tap repeated.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        signInNewAccount();
        collect.performClick();
        // The selected state follows the reply to the collect request, so the test waits for it.
        waitUntil("collected", collect::isSelected);
        detail.findViewById(R.id.txt_start).performClick();
        // Only a book whose details have loaded shows the start button, and it opens
        // PDFViewActivity.
        assertEquals(PDFViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Back returns RESULT_OK with the item under "libraryInfo"; its collection state "1"
        // records the collect made above.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        LibraryItemInfo back = (LibraryItemInfo) shadowOf(detail).getResultIntent().getSerializableExtra("libraryInfo");
        assertEquals("1", back.getCollectionState());
    }

    /** Resource 44 asked for as a book gets no details; collecting it toggles the row's state. */
    @Test
    public void collectingWithoutDetailsTogglesTheShownState() {
        LibraryItemInfo item = new LibraryItemInfo();
        item.setId("44");
        item.setTitle("沿线国家概览1");
        item.setBookCa("一带一路图书");
        item.setCollectionState("0");
        signInNewAccount();
        // The item goes in under "itemInfo" with no PUSH_MESSAGE extra; the details request fails
        // with the toast awaited below.
        LibraryDetailActivity detail = launch(LibraryDetailActivity.class, new Intent().putExtra("itemInfo", item));
        waitUntil("no details", () -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()));
        TextView collect = detail.findViewById(R.id.txt_collection);
        collect.performClick();
        // Starting from the item's own state "0", one tap must show the item as collected, even
        // with no details shown.
        waitUntil("collected", collect::isSelected);
    }

    @Test
    public void aResourceOnTheBooksTabLoadsAsResource() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.linear_common_bottom_book).performClick();
        waitUntil("books tab", () -> findText(main, "沿线国家概览1") != null);
        View row = findText(main, "沿线国家概览1");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        // An item of the resource kind listed on the books tab still opens the detail screen.
        LibraryDetailActivity detail = follow(main, LibraryDetailActivity.class);
        waitUntil("resource details", () -> detail.findViewById(R.id.linear_resourse).getVisibility() == View.VISIBLE);
        // The country field belongs to the resource layout, so a filled country shows the item was
        // loaded as a resource and not as a book.
        assertEquals("哈萨克斯坦", ((TextView) detail.findViewById(R.id.txt_country)).getText().toString());
    }
}
