/*
 * Exercises NewsListFragmentActivity in both launch forms: a module name in the model extra, or a
 * DicInfo in the dicInfo extra. Its static helpers are shared with the other home tests; they
 * climb from a found view to its list or pull-to-refresh container, and pullUp scrolls to the end
 * and pulls to load the next page. The tests cover tab switching during a refresh, paging by 30
 * rows, hit counts handed back from the detail screen, the ranking badges, the expert tab, a group
 * list's hidden tab bar and the handling of the last partial page.
 */
package com.cyvadex.obor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetDicListRetInfo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsListFragmentActivityTest extends AppTestCase {

    /**
     * Walks up the parents, starting with the view itself, until a view of the given class is
     * found. That class must be an ancestor; otherwise the walk ends in a failed cast or a null
     * parent.
     */
    static <T extends View> T up(View view, Class<T> cls) {
        while (!cls.isInstance(view)) view = (View) view.getParent();
        return cls.cast(view);
    }

    /** The shown list, found from one of its rows. */
    static ViewGroup rows(Activity activity, String title) {
        // findText must find the title, since a null start view fails on its first getParent call.
        return up(findText(activity, title), MyListView.class);
    }

    static PullToRefreshScrollView pullUp(View list) {
        PullToRefreshScrollView pullView = up(list, PullToRefreshScrollView.class);
        // ScrollView clamps the offset, so 100000 just lands on the bottom edge and the pull from
        // the end starts there.
        pullView.getRefreshableView().scrollTo(0, 100000);
        // false pulls from the end, which asks for the next page; the container is returned so
        // callers can scroll it back or change its mode.
        pull(pullView, false);
        return pullView;
    }

    static NewsListFragmentActivity module(String model) {
        return launch(NewsListFragmentActivity.class, new Intent().putExtra("model", model));
    }

    /** The extra a home group header passes. */
    static NewsListFragmentActivity group(String codeid, String codename) {
        // The codeid picks the group whose news is loaded, and the codename becomes the title bar
        // text, as moreListShowsTheGroupInOneHiddenTab checks.
        GetDicListRetInfo.DicInfo dicInfo = new GetDicListRetInfo.DicInfo();
        dicInfo.setCodeid(codeid);
        dicInfo.setCodename(codename);
        return launch(NewsListFragmentActivity.class, new Intent().putExtra("dicInfo", dicInfo));
    }

    @Test
    public void newsTabPagesAndTakesBackTheNewHits() throws InterruptedException {
        NewsListFragmentActivity activity = module("model_plan");
        waitUntil("tabs", () -> findText(activity, "政策解读") != null);
        waitUntil("ranking", () -> activity.findViewById(R.id.txt_rank) != null);
        PullToRefreshScrollView ranking = up(activity.findViewById(R.id.txt_rank), PullToRefreshScrollView.class);
        // Pulling the ranking down starts its refresh, which the tab switch below must not
        // disturb.
        pull(ranking, true);
        // The switch comes once the ranking's refresh is out and before its reply is shown; the
        // reply goes back to the ranking.
        Thread.sleep(300);
        findText(activity, "政策解读").performClick();
        waitUntil("page 0", () -> findText(activity, "第30期") != null);
        ((ViewGroup) activity.findViewById(R.id.gridView_tab)).getChildAt(0).performClick();
        idleFor(0);
        assertNull(findText(ranking, "正在加载"));
        findText(activity, "政策解读").performClick();
        idleFor(0);
        ViewGroup list = rows(activity, "第1期");
        assertEquals(30, list.getChildCount());
        PullToRefreshScrollView pullView = pullUp(list);
        // The next page appends 10 rows: 30 + 10 = 40.
        waitUntil("page 1", () -> list.getChildCount() == 40);
        pullView.getRefreshableView().scrollTo(0, 0);
        pull(pullView, true);
        // Pulling down from the top reloads page 0 and replaces the rows, so the count falls back
        // to 30 instead of growing.
        waitUntil("page 0 again", () -> list.getChildCount() == 30);

        list.getChildAt(1).performClick();
        // The request intent is read before follow so that receiveResult below can match it to the
        // request code of this start.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        NewsDetailActivity detail = follow(activity, NewsDetailActivity.class);
        waitUntil("article", () -> findText(detail, "规划司") != null);
        detail.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idleFor(10);
        // After the result is handled, the row's hit count must equal the count the detail showed
        // when it was left.
        assertEquals(((TextView) detail.findViewById(R.id.txt_scan)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.txt_scan2)).getText().toString());
    }

    @Test
    public void hotRankBadgesTheFirstThreeAndOpensTheArticle() {
        NewsListFragmentActivity activity = module("model_plan");
        waitUntil("ranking", () -> activity.findViewById(R.id.txt_rank) != null);
        ViewGroup list = up(activity.findViewById(R.id.txt_rank), MyListView.class);
        assertEquals(10, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            TextView rank = list.getChildAt(i).findViewById(R.id.txt_rank);
            assertEquals(String.valueOf(i + 1), rank.getText().toString());
            // Rows are numbered from 1, and the first three are selected, which gives them the
            // badge; the fourth row checks that the badge stops at rank 3.
            assertEquals(i < 3, rank.isSelected());
        }
        String title = ((TextView) list.getChildAt(3).findViewById(R.id.txt_title)).getText().toString();
        list.getChildAt(3).performClick();
        NewsDetailActivity detail = follow(activity, NewsDetailActivity.class);
        TextView source = detail.findViewById(R.id.txt_unit);
        // A non-empty source means the article reply has been shown.
        waitUntil("article", () -> source.length() > 0);
        assertEquals(title, ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void expertTabOpensArticlesAndExperts() {
        NewsListFragmentActivity activity = module("model_wisdom");
        waitUntil("experts", () -> findText(activity, "陈静：") != null);
        assertEquals(9, rows(activity, "陈静：").getChildCount());
        findText(activity, "王立：论互联互通的经济效应（2）").performClick();
        NewsDetailActivity detail = follow(activity, NewsDetailActivity.class);
        waitUntil("article", () -> findText(detail, "专家解读") != null);
        assertEquals("王立：论互联互通的经济效应（2）", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());

        ((View) findText(activity, "陈静").getParent()).performClick();
        ExpertDetailActivity expert = follow(activity, ExpertDetailActivity.class);
        waitUntil("expert page", () -> findText(expert, "自贸区建设的新进展3") != null);
        assertEquals("陈静", ((TextView) expert.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void moreListShowsTheGroupInOneHiddenTab() {
        NewsListFragmentActivity activity = group("51", "时事评论");
        waitUntil("news", () -> findText(activity, "开放合作的新机遇1") != null);
        assertEquals("时事评论", ((TextView) activity.findViewById(R.id.txt_common_top_title)).getText().toString());
        // A group list has a single tab, so the tab bar is hidden and the codename becomes the
        // title.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_tab).getVisibility());
        ViewGroup list = rows(activity, "开放合作的新机遇1");
        // Group 51 has 5 items, fewer than a page, with the fifth in row 4.
        assertEquals(5, list.getChildCount());
        assertTrue(findText(list.getChildAt(4), "开放合作的新机遇5") != null);
    }

    @Test
    public void tabTypeFollowsTheCodeid() {
        NewsListFragmentActivity service = module("model_service");
        waitUntil("single news tab", () -> findText(service, "投资指南：") != null);
        // The service module has one news tab, so its tab bar is hidden.
        assertEquals(View.GONE, service.findViewById(R.id.linear_tab).getVisibility());

        NewsListFragmentActivity wisdom = module("model_wisdom");
        waitUntil("tabs", () -> findText(wisdom, "陈静：") != null);
        findText(wisdom, "智库报告").performClick();
        // Tab 17 loads reports and tab 41 loads news, as the wait labels name them, with 5 and 4
        // rows.
        waitUntil("reports of tab 17", () -> findText(wisdom, "区域合作研究1") != null);
        assertEquals(5, rows(wisdom, "区域合作研究1").getChildCount());
        findText(wisdom, "研究动态").performClick();
        waitUntil("news of tab 41", () -> findText(wisdom, "港口经济观察1") != null);
        assertEquals(4, rows(wisdom, "港口经济观察1").getChildCount());
    }

    @Test
    public void loadMoreStopsAtTheLastPageAndAPartialPageIsDroppedBeforeAppending() throws Exception {
        NewsListFragmentActivity activity = group("31", "政策解读");
        waitUntil("page 0", () -> findText(activity, "第30期") != null);
        ViewGroup list = rows(activity, "第1期");
        PullToRefreshScrollView pullView = pullUp(list);
        waitUntil("page 1 of 2", () -> list.getChildCount() == 40);
        // Page 1 was the last one, so this pull must load nothing: after a 500 ms pause and a
        // short idle the count is still 40.
        pullUp(list);
        Thread.sleep(500);
        idleFor(10);
        assertEquals(40, list.getChildCount());
        // Were load-more left on, the next (empty) page replaces the partial one.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        // Worked count: 40 rows, minus the 10-row partial page, plus an empty page, gives 30, and
        // no row past issue 30 may show.
        pullUp(list);
        waitUntil("page 2", () -> list.getChildCount() == 30);
        assertFalse(findText(list, "第31期") != null);
    }
}
