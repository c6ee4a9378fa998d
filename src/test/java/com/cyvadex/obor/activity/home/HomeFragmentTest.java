/*
 * Drives the home tab of MainActivity once its groups have loaded. The banner must advance one
 * page per idle period and open the article of the page in view. A group header, a news row and
 * the service entry must each open their screens, and pulling down must show the loading label and
 * then clear it. Earlier activity starts are cleared before the clicks, so each follow call picks
 * up the screen opened by the click just before it.
 */
package com.cyvadex.obor.activity.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvadex.common.library.webapi.vo.response.GetDicListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void bannersGroupsModulesAndRefresh() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil("home groups", () -> findText(main, "智库报告") != null);
        // The scroll content must still sit at the top once loading ends.
        assertEquals(0, ((PullToRefreshScrollView) main.findViewById(R.id.pulltorefresh)).getRefreshableView().getScrollY());
        shadowOf(main).clearNextStartedActivities();

        // The banner's ViewPager is the first child of the cycle container.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_cycle_viewpager_content)).getChildAt(0);
        assertEquals(1, banner.getCurrentItem());
        idleFor(3000);
        // An idle period of 3000 ms moves the banner forward by exactly one item, from 1 to 2.
        assertEquals(2, banner.getCurrentItem());
        View page = null;
        // ViewPager children are not kept in item order, so the page for item 2 is found by where
        // it is laid out: with a width of 480, it is the child whose left edge is at 960.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == 2 * banner.getWidth()) page = banner.getChildAt(i);
        }
        String title = ((TextView) ((ViewGroup) page).getChildAt(1)).getText().toString();
        page.performClick();
        NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
        // The detail receives the clicked item as the serializable newsInfo extra, so its title
        // must equal the caption read from the banner page.
        assertEquals(title, ((GetNewsListRetInfo.NewsItemInfo) detail.getIntent().getSerializableExtra("newsInfo")).getTitle());

        ((View) findText(main, "智库报告").getParent()).performClick();
        NewsListFragmentActivity more = follow(main, NewsListFragmentActivity.class);
        assertEquals("17", ((GetDicListRetInfo.DicInfo) more.getIntent().getSerializableExtra("dicInfo")).getCodeid());
        assertNotNull(findText(more, "智库报告"));

        ViewGroup list = main.findViewById(R.id.listview_news);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "（第2期）") != null) list.getChildAt(i).performClick();
        }
        detail = follow(main, NewsDetailActivity.class);
        assertEquals("政策解读：互联互通新举措（第2期）", ((GetNewsListRetInfo.NewsItemInfo) detail.getIntent().getSerializableExtra("newsInfo")).getTitle());

        main.findViewById(R.id.img_service).performClick();
        assertEquals("model_service", follow(main, NewsListFragmentActivity.class).getIntent().getStringExtra("model"));

        // Pulling down (true) starts a refresh; the loading label shows at once and goes when the
        // reply has been handled.
        pull(main.findViewById(R.id.pulltorefresh), true);
        assertNotNull(findText(main, "正在加载…"));
        waitUntil("refresh done", () -> findText(main, "正在加载…") == null);
    }
}
