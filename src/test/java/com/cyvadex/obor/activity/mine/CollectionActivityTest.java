/*
 * Seeds collections for a new account through OborAction, then opens CollectionActivity. It checks
 * that uncollecting, whether from the grid icon or from a detail screen, removes the row. It also
 * checks that paging after an uncollect neither repeats a book nor brings the uncollected one
 * back.
 */
package com.cyvadex.obor.activity.mine;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvadex.obor.AppTestCase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.LibraryDetailActivityTest;
import com.cyvadex.obor.service.OborAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectionActivityTest extends AppTestCase {

    private static String name(ViewGroup grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void collectionsDropUncollectedRowsAndOpenItemsByCategory() throws Exception {
        String account = signInNewAccount();
        OborAction action = new OborAction(RuntimeEnvironment.getApplication());
        action.setCollection("1", "数字图书", account);
        action.setCollection("44", "一带一路图书", account);
        action.setCollection("2", "数字图书", account);
        action.setCollection("3", "数字图书", account);
        CollectionActivity activity = launch(CollectionActivity.class, new Intent());
        ViewGroup grid = activity.findViewById(R.id.my_gridview);
        waitUntil("collections", () -> grid.getChildCount() == 4);
        // The collect icon on a row uncollects it, taking the grid from 4 to 3 rows.
        grid.getChildAt(0).findViewById(R.id.img_collection).performClick();
        waitUntil("row removed", () -> grid.getChildCount() == 3);
        assertEquals("沿线国家概览2", name(grid, 1));

        grid.getChildAt(1).performClick();
        // Row 1 opens the detail screen for its category; uncollecting there and going back
        // removes the row, taking the grid from 3 to 2.
        LibraryDetailActivityTest.uncollectResourceAndGoBack(activity);
        assertEquals(2, grid.getChildCount());
        assertEquals("丝路经济读本（第2卷）", name(grid, 0));
        assertEquals("丝路经济读本（第1卷）", name(grid, 1));
    }

    /** Books 1 to 31 fill a page of 30 and one more; the server's pages shift after an un-collect. */
    @Test
    public void anUncollectedBookStaysGoneOnTheNextPage() throws Exception {
        String account = signInNewAccount();
        OborAction action = new OborAction(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 31; id++) action.setCollection(String.valueOf(id), "数字图书", account);
        CollectionActivity activity = launch(CollectionActivity.class, new Intent());
        ViewGroup grid = activity.findViewById(R.id.my_gridview);
        PullToRefreshScrollView pulls = activity.findViewById(R.id.pulltorefresh);
        waitUntil("page 1", () -> grid.getChildCount() == 30);

        // A pull-up that fails asks for the same page again.
        NetworkInfo online = useNetwork(null);
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        // The failed pull leaves pageIndex at 1, so the next pull asks for the same page.
        assertEquals(1, activity.pageIndex);
        useNetwork(online);

        // Uncollecting a row leaves 29 shown and 30 on the server, so the pull-up must add the one
        // missing book without repeating a row: 29 + 1 = 30.
        grid.getChildAt(0).findViewById(R.id.img_collection).performClick();
        waitUntil("row removed", () -> grid.getChildCount() == 29);
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        waitUntil("the rest", () -> grid.getChildCount() == 30);
        assertEquals("丝路经济读本（第30卷）", name(grid, 0));
        // Books are listed from the highest volume down, so volume 30 leads and volume 1 ends the
        // grid.
        assertEquals("丝路经济读本（第1卷）", name(grid, 29));
    }
}
