package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LibraryListFragmentActivityTest extends AppTestCase {

    @Test
    public void resourceTabCollectsOpensAsResourceAndTakesBackTheItem() {
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_resources"));
        ViewGroup tabs = list.findViewById(R.id.gridView_tab);
        ViewGroup pages = list.findViewById(R.id.viewpager);
        // Replies go to the current tab, so the first tab's own list must be in before switching.
        waitUntil("沿线国家 rows", () -> pages.getChildCount() == 2
                && ((ViewGroup) pages.getChildAt(0).findViewById(R.id.my_gridview)).getChildCount() > 0);
        tabs.getChildAt(1).performClick();
        ViewGroup grid = pages.getChildAt(1).findViewById(R.id.my_gridview);
        waitUntil("合作机制 rows", () -> grid.getChildCount() == 3);
        grid.getChildAt(2).findViewById(R.id.img_collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        signInNewAccount();
        grid.getChildAt(2).findViewById(R.id.img_collection).performClick();
        waitUntil("collected", () -> grid.getChildAt(2).findViewById(R.id.img_collection).isSelected());

        grid.getChildAt(2).performClick();
        LibraryDetailActivityTest.uncollectResourceAndGoBack(list);
        assertFalse(grid.getChildAt(2).findViewById(R.id.img_collection).isSelected());
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_library"));
        waitUntil("page 1 of 经济", () -> list.findViewById(R.id.my_gridview) != null
                && ((ViewGroup) list.findViewById(R.id.my_gridview)).getChildCount() == 30);
        ViewGroup grid = list.findViewById(R.id.my_gridview);
        PullToRefreshScrollView pulls = list.findViewById(R.id.pulltorefresh);
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        waitUntil("page 2", () -> grid.getChildCount() == 35);
        // A request for page 3 would drop the 5 rows of the partial page and add none.
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        Thread.sleep(500);
        idleFor(100);
        assertEquals(35, grid.getChildCount());
    }
}
