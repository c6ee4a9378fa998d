/*
 * Opens the second article of a group list and checks what NewsDetailActivity shows before and
 * after the article reply. Going back must then return RESULT_OK with the item whose hit count
 * matches the count shown on screen.
 */
package com.cyvadex.obor.activity.home;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvadex.common.library.webapi.vo.response.GetNewsListRetInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivityTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsTheServerFieldsAndReturnsTheNewHits() {
        NewsListFragmentActivity list = NewsListFragmentActivityTest.group("71", "投资指南");
        waitUntil("news", () -> findText(list, "沿线国家投资环境2") != null);
        // Row 1 of the list that holds the title is the second article, the one the wait above
        // looked for.
        NewsListFragmentActivityTest.rows(list, "沿线国家投资环境2").getChildAt(1).performClick();
        NewsDetailActivity activity = follow(list, NewsDetailActivity.class);
        // The title is checked before any wait; the author, source and date below are waited for
        // together with the reply.
        assertEquals("投资指南：沿线国家投资环境2", text(activity, R.id.txt_title));
        waitUntil("article", () -> text(activity, R.id.txt_user).equals("何平"));
        assertEquals("服务中心", text(activity, R.id.txt_unit));
        assertEquals("2019-06-09", text(activity, R.id.txt_time));
        // The body goes into the WebView through loadDataWithBaseURL, with a style block placed in
        // front of the article text.
        String page = shadowOf((WebView) activity.findViewById(R.id.webview_wechat)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<style>") && page.contains("介绍沿线国家的投资政策"));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GetNewsListRetInfo.NewsItemInfo back = (GetNewsListRetInfo.NewsItemInfo) shadowOf(activity).getResultIntent().getSerializableExtra("newsInfo");
        // The shown count is the prefix plus the hits of the returned item, so the screen and the
        // result agree.
        assertEquals("浏览 " + back.getHits(), text(activity, R.id.txt_scan));
    }
}
