/*
 * Exercises the tabbed grids of LibraryListFragmentActivity. It collects a resource from the icon
 * on its row, then checks that an uncollect made in the detail screen reaches that row on return.
 * It also checks that an empty level list yields no tabs. For paging, it mixes real server replies
 * with a failure injected through onFailure and a tab switch made while a page request is out. The
 * paging test checks that a failed page is asked for again, that a reply reaches the tab that
 * asked, and that the list stops after its partial page.
 */
package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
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
        // "model_resources" makes the screen list resources, grouped in two level tabs.
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_resources"));
        ViewGroup tabs = list.findViewById(R.id.gridView_tab);
        ViewGroup pages = list.findViewById(R.id.viewpager);
        // The ViewPager holds one page per tab; the test goes on once there are two pages and the
        // first tab's grid has rows.
        waitUntil("沿线国家 rows", () -> pages.getChildCount() == 2
                && ((ViewGroup) pages.getChildAt(0).findViewById(R.id.my_gridview)).getChildCount() > 0);
        tabs.getChildAt(1).performClick();
        ViewGroup grid = pages.getChildAt(1).findViewById(R.id.my_gridview);
        // The second tab lists three rows, and the third is the one collected and uncollected
        // below.
        waitUntil("合作机制 rows", () -> grid.getChildCount() == 3);
        grid.getChildAt(2).findViewById(R.id.img_collection).performClick();
        // As on the detail screen, a guest's collect tap opens the login screen and sends nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        signInNewAccount();
        grid.getChildAt(2).findViewById(R.id.img_collection).performClick();
        waitUntil("collected", () -> grid.getChildAt(2).findViewById(R.id.img_collection).isSelected());

        // Tapping the row starts the detail screen for a result; the helper uncollects the item
        // there, and the row's icon must then show the returned state.
        grid.getChildAt(2).performClick();
        LibraryDetailActivityTest.uncollectResourceAndGoBack(list);
        assertFalse(grid.getChildAt(2).findViewById(R.id.img_collection).isSelected());
    }

    @Test
    public void anEmptyLevelListShowsNoTabs() {
        // With no network the level request never reaches the server, so the test hands in an
        // empty successful reply itself.
        useNetwork(null);
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_library"));
        GetLevelListRetInfo empty = new GetLevelListRetInfo();
        empty.setSucc(true);
        list.onSuccess(WebMethodUtil.GETLEVELINFO, empty);
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.gridView_tab)).getChildCount());
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        LibraryListFragmentActivity list = launch(LibraryListFragmentActivity.class, new Intent().putExtra("model", "model_library"));
        // The first page of the first tab is full, at 30 rows.
        waitUntil("page 1 of 经济", () -> list.findViewById(R.id.my_gridview) != null
                && ((ViewGroup) list.findViewById(R.id.my_gridview)).getChildCount() == 30);
        ViewGroup grid = list.findViewById(R.id.my_gridview);
        PullToRefreshScrollView pulls = list.findViewById(R.id.pulltorefresh);
        // A pull-up that fails on its way asks for the same page next time.
        NetworkInfo online = useNetwork(null);
        // Scrolling past the end, 100000 being more than any content height, makes the pull count
        // as a pull-up, which loads more.
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        // Reports a failed list request, as if the request broke on its way.
        list.onFailure(WebMethodUtil.GETLIBRARYLIST, -2, new HttpException("连接失败"));
        useNetwork(online);
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        // The switch comes once the request for page 2 is out and before its reply is shown; the
        // reply goes back to the tab that asked.
        Thread.sleep(300);
        ViewGroup tabs = list.findViewById(R.id.gridView_tab);
        tabs.getChildAt(1).performClick();
        ViewGroup culture = ((ViewGroup) list.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.my_gridview);
        // Page 2 adds 5 rows, so the first tab's adapter holds 30 + 5 = 35. Meanwhile the second
        // tab keeps its own 4 rows, which shows the reply did not land on the tab being shown.
        waitUntil("page 2 and the 文化 rows", () -> ((GridView) grid).getAdapter().getCount() == 35 && culture.getChildCount() == 4);
        tabs.getChildAt(0).performClick();
        // A request for page 3 would drop the 5 rows of the partial page and add none.
        pulls.getRefreshableView().scrollTo(0, 100000);
        pull(pulls, false);
        Thread.sleep(500);
        idleFor(100);
        // Still 35 rows after the wait means the last pull neither asked for a page 3 nor dropped
        // the partial page.
        assertEquals(35, grid.getChildCount());
    }
}
