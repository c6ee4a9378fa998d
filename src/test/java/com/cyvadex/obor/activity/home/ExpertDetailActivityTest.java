/*
 * Tests ExpertDetailActivity when opened with the header that a row of the expert tab carries. The
 * name comes straight from the extra, while the articles and the description come from the server.
 * It also covers the description popup, opening an article, paging with pull-up, and failed
 * replies. open() builds the header with an empty description, so any description shown has come
 * from the reply. pullUp is borrowed from NewsListFragmentActivityTest.
 */
package com.cyvadex.obor.activity.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.vo.response.GetNewsExpertListRetInfo;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cyvadex.obor.activity.home.NewsListFragmentActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpertDetailActivityTest extends AppTestCase {

    /** The expert header row of the expert tab carries these. */
    static ExpertDetailActivity open(String expertId, String name) {
        GetNewsExpertListRetInfo.NewsExpertInfo header = new GetNewsExpertListRetInfo.NewsExpertInfo();
        header.setExpertId(expertId);
        header.setExpertName(name);
        header.setDescription("");
        return launch(ExpertDetailActivity.class, new Intent().putExtra("expertInfo", header));
    }

    @Test
    public void expertPageShowsHeaderArticlesAndDetails() {
        ExpertDetailActivity activity = open("201", "王立");
        TextView name = activity.findViewById(R.id.txt_name);
        assertEquals("王立", name.getText().toString());
        ViewGroup list = activity.findViewById(R.id.my_listview);
        // The first page holds 30 articles.
        waitUntil("articles", () -> list.getChildCount() == 30);
        String description = ((TextView) activity.findViewById(R.id.txt_description)).getText().toString();
        assertTrue(description.startsWith("区域经济研究员"));

        activity.findViewById(R.id.txt_btn).performClick();
        // The popup is taken from the application shadow as the one shown most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(description, ((TextView) popup.getContentView().findViewById(R.id.txt_description)).getText().toString());

        // The row at index 4 is the fifth article, whose title ends in "（5）".
        list.getChildAt(4).performClick();
        NewsDetailActivity detail = follow(activity, NewsDetailActivity.class);
        assertEquals("王立：论互联互通的经济效应（5）", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void articlesPageOnAndAPartialPageIsDroppedBeforeAppending() {
        ExpertDetailActivity activity = open("201", "王立");
        ViewGroup list = activity.findViewById(R.id.my_listview);
        // Pages here count from 0.
        waitUntil("page 0", () -> list.getChildCount() == 30);
        PullToRefreshScrollView pullView = pullUp(list);
        // Page 1 adds only 5 rows, 30 + 5 = 35, so it is a partial last page.
        waitUntil("page 1 of 2", () -> list.getChildCount() == 35);
        assertTrue(findText(list, "（35）") != null);
        // Were load-more left on, the next (empty) page replaces the partial one.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        pullUp(list);
        waitUntil("page 2", () -> list.getChildCount() == 30);
        // The empty page 2 drops the 5 partial rows and adds none, leaving 30 rows ending with
        // article 30.
        assertEquals("王立：论互联互通的经济效应（30）", ((TextView) list.getChildAt(29)).getText().toString());
    }

    /** A pull-up that fails on its way asks for the same page again; a failed reply without an expert shows its message. */
    @Test
    public void failedRepliesKeepThePageAndShowTheirMessage() {
        ExpertDetailActivity activity = open("201", "王立");
        ViewGroup list = activity.findViewById(R.id.my_listview);
        waitUntil("page 0", () -> list.getChildCount() == 30);
        useNetwork(null);
        pullUp(list);
        activity.onFailure(WebMethodUtil.GETEXPERTLIST, -2, new HttpException("连接失败"));
        // pageIndex stays at 0, the page already shown, so the next pull asks for page 1 again.
        assertEquals(0, activity.pageIndex);

        GetNewsExpertListRetInfo failed = new GetNewsExpertListRetInfo();
        failed.setMsg("专家不存在");
        // A reply carrying only a message is treated as failed, and its message is shown as a
        // toast.
        activity.onSuccess(WebMethodUtil.GETEXPERTLIST, failed);
        assertEquals("专家不存在", ShadowToast.getTextOfLatestToast());
    }
}
