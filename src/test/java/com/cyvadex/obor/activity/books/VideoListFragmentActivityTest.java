/*
 * Covers VideoListFragmentActivity. It loads tabs and rows from the server, a row opens
 * PlayVideoActivity for a result, and the play count comes back into that row. It also covers a
 * tab switch made during a refresh, an empty level list, and load-more paging. The paging test
 * cuts the network so requests stop before the server, then feeds replies built by page() through
 * onSuccess and onFailure. It reads the fragment's pageIndex to see which page the next pull will
 * ask for. countOf reads a row's play count and pullUp pulls from the bottom of the list.
 */
package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.response.GetLevelListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetVideoListRetInfo;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.play.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VideoListFragmentActivityTest extends AppTestCase {

    private static String countOf(ListView list, int row) {
        // Finds the text in the row that contains "次" and keeps what comes before its first space,
        // the count itself.
        return findText(list.getChildAt(row), "次").getText().toString().split(" ")[0];
    }

    @Test
    public void videoTabsListAndThePlayCountOfATappedRowUpdatesOnReturn() {
        VideoListFragmentActivity activity = launch(VideoListFragmentActivity.class, new Intent().putExtra("model", "model_video"));
        // This title belongs to the first tab's list, so it appears only after both the level
        // reply and the list reply.
        waitUntil("requests 304 and 305", () -> findText(activity, "纪录片：共建之路第4集") != null);
        GridView tabs = activity.findViewById(R.id.gridView_tab);
        assertEquals(2, tabs.getChildCount());
        ListView list = activity.findViewById(R.id.my_listview);
        // The count is read before playing so the row can later be compared against it plus one.
        String before = countOf(list, 1);

        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The player gets the row's item under "REQUEST"; the test watches this item's count
        // change to know the count request has been answered.
        GetVideoListRetInfo.VideoItemInfo video = (GetVideoListRetInfo.VideoItemInfo) started.intent.getSerializableExtra("REQUEST");
        PlayVideoActivity play = launch(PlayVideoActivity.class, started.intent);
        waitUntil("request 307", () -> !before.equals(video.getRecordCount()));
        play.findViewById(R.id.play_video_back).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        // On return the row must show exactly one more than before; for example, 7 becomes 8.
        waitUntil("row refresh", () -> countOf(list, 1).equals(String.valueOf(Integer.parseInt(before) + 1)));

        tabs.getChildAt(1).performClick();
        waitUntil("second tab", () -> findText(activity, "讲座：走进沿线国家3") != null);
    }

    @Test
    public void aQuickTabSwitchLeavesEachTabItsOwnPageAndAnEmptyListNoTabs() throws InterruptedException {
        VideoListFragmentActivity activity = launch(VideoListFragmentActivity.class, new Intent().putExtra("model", "model_video"));
        ViewGroup pages = activity.findViewById(R.id.viewpager);
        waitUntil("纪录片 rows", () -> pages.getChildCount() == 2
                && ((ListView) pages.getChildAt(0).findViewById(R.id.my_listview)).getChildCount() == 4);
        PullToRefreshScrollView first = pages.getChildAt(0).findViewById(R.id.pulltorefresh);
        // true pulls down to refresh, as against the false that pullUp passes to load more.
        pull(first, true);
        // The switch comes once the refresh is out and before its reply is shown; the reply goes
        // back to the tab that asked.
        Thread.sleep(300);
        ViewGroup tabs = activity.findViewById(R.id.gridView_tab);
        tabs.getChildAt(1).performClick();
        ListView second = pages.getChildAt(1).findViewById(R.id.my_listview);
        waitUntil("讲座 rows", () -> second.getChildCount() == 3 && findText(second, "讲座") != null);
        tabs.getChildAt(0).performClick();
        idleFor(0);
        // No loading text on the first tab means its refresh finished, although its reply came
        // while the second tab was shown.
        assertNull(findText(first, "正在加载"));

        useNetwork(null);
        // The "model_audio" screen, with no network, gets an empty successful level reply supplied
        // by hand and must show no tabs.
        VideoListFragmentActivity empty = launch(VideoListFragmentActivity.class, new Intent().putExtra("model", "model_audio"));
        GetLevelListRetInfo none = new GetLevelListRetInfo();
        none.setSucc(true);
        empty.onSuccess(WebMethodUtil.GETLEVELINFO, none);
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.gridView_tab)).getChildCount());
    }

    /**
     * Builds a successful reply with a page count of 3 and size items titled "num-i" with a count
     * of "0"; for example, page(2, 5) gives titles 2-1 to 2-5.
     */
    private static GetVideoListRetInfo page(int num, int size) {
        GetVideoListRetInfo reply = new GetVideoListRetInfo();
        reply.setSucc(true);
        reply.setPageCount("3");
        for (int i = 1; i <= size; i++) {
            GetVideoListRetInfo.VideoItemInfo item = new GetVideoListRetInfo.VideoItemInfo();
            item.setTitle(num + "-" + i);
            item.setRecordCount("0");
            reply.getData().add(item);
        }
        return reply;
    }

    @Test
    public void loadMoreDropsAPartialPageStepsBackOnFailureAndStopsAtTheLastPage() {
        VideoListFragmentActivity activity = launch(VideoListFragmentActivity.class, new Intent().putExtra("model", "model_video"));
        waitUntil("first page", () -> findText(activity, "次观看") != null);
        // The first tab's fragment is found by the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:" plus the pager id and position 0.
        VideoListFragment fragment = (VideoListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        PullToRefreshScrollView pullView = activity.findViewById(R.id.pulltorefresh);
        ListView list = activity.findViewById(R.id.my_listview);
        // Without a network the requests stop before the server; the replies come from here.
        useNetwork(null);
        // A full first page of 30 makes the next pull-up ask for page 2.
        activity.onSuccess(WebMethodUtil.GETVIDEOLIST, page(1, 30));
        pullUp(pullView);
        assertEquals(2, fragment.pageIndex);
        activity.onSuccess(WebMethodUtil.GETVIDEOLIST, page(2, 5));
        // The partial page 2 of 5 rows brings the list to 35.
        assertEquals(35, list.getAdapter().getCount());

        pullUp(pullView);
        GetVideoListRetInfo failed = new GetVideoListRetInfo();
        failed.setMsg("加载失败");
        activity.onSuccess(WebMethodUtil.GETVIDEOLIST, failed);
        // A reply with only a message counts as failed; a pull raises pageIndex, a failure steps
        // it back, so it stays at 2.
        assertEquals(2, fragment.pageIndex);
        pullUp(pullView);
        // A request that fails on its way, rather than before it for want of a network.
        activity.onFailure(WebMethodUtil.GETVIDEOLIST, -2, new HttpException("连接失败"));
        // A failure in transit steps the page back just as a failed reply does.
        assertEquals(2, fragment.pageIndex);
        pullUp(pullView);
        assertEquals(3, fragment.pageIndex);
        activity.onSuccess(WebMethodUtil.GETVIDEOLIST, page(3, 30));
        // The 5 rows of partial page 2 are dropped before page 3 is appended: 35 - 5 + 30 = 60.
        assertEquals(60, list.getAdapter().getCount());
        // The first row of page 3 now sits at index 30, straight after the 30 rows of page 1.
        assertEquals("3-1", ((GetVideoListRetInfo.VideoItemInfo) list.getAdapter().getItem(30)).getTitle());
        pullUp(pullView);
        // Page 3 is the last of the reply's page count of 3, so a further pull does not advance.
        assertEquals(3, fragment.pageIndex);
    }

    private static void pullUp(PullToRefreshScrollView pullView) {
        // Lets pending layout run first, so the scroll child's height is known.
        idleFor(100);
        ScrollView scroll = pullView.getRefreshableView();
        // Scrolling to the child's full height puts the view at its bottom, which makes the pull a
        // load-more.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(pullView, false);
    }
}
