/*
 * Walks the data tab of MainActivity: once the app holds its token, the hot list and the
 * statistics list fill from the server. A pull-down refresh shows its loading text and clears it
 * without changing the row count. Tapping a row in either list opens that item's page with an
 * ACTION_VIEW intent.
 */
package com.cyvadex.obor.activity.data;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvadex.base.library.base.EaApplication;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataFragmentTest extends AppTestCase {

    @Test
    public void dataTabFillsBothListsRefreshesAndOpensLinks() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The data tab is opened only once the application holds a token.
        waitUntil("handshake", () -> ((EaApplication) main.getApplication()).getToken() != null);
        main.findViewById(R.id.linear_common_bottom_data).performClick();
        ListView hot = main.findViewById(R.id.listview_hot), count = main.findViewById(R.id.listview_count);
        waitUntil("both lists", () -> hot.getChildCount() == 3 && count.getChildCount() == 2);
        assertNotNull(findText(hot, "中欧班列累计开行突破一万列"));
        assertNotNull(findText(hot, "2019-06-30"));
        assertNotNull(findText(count, "对外直接投资统计"));

        View ptr = main.findViewById(R.id.pulltorefresh);
        pull(ptr, true);
        // The loading text shows as soon as the pull is made, before any reply.
        assertNotNull(findText(ptr, "正在加载"));
        waitUntil("refresh", () -> findText(ptr, "正在加载") == null);
        // The refresh replaces the rows rather than adding to them, so the count stays at 3.
        assertEquals(3, hot.getChildCount());

        hot.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL is passed as the failure message so a mismatch shows what was opened.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/h5/hot2.html"));
        count.getChildAt(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/h5/trade.html"));
    }
}
