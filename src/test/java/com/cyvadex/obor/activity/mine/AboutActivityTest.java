/*
 * Opens AboutActivity, waits for its HTML in the WebView, follows the privacy policy link and
 * checks that both back arrows finish their screens.
 */
package com.cyvadex.obor.activity.mine;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends AppTestCase {

    @Test
    public void aboutLoadsHtmlAndOpensPolicy() {
        AboutActivity about = launch(AboutActivity.class, new Intent());
        WebView web = about.findViewById(R.id.webview_wechat);
        // The HTML is loaded some time after launch, so the test waits for loadDataWithBaseURL
        // before it reads the page.
        waitUntil("about html", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本应用提供一带一路相关的新闻资讯"));

        findText(about, "隐私政策").performClick();
        PolicyActivity policy = follow(about, PolicyActivity.class);
        assertNotNull(findText(policy, "我们收集的信息"));
        // Opened from About, the policy shows its text without the read prompt.
        assertNull(findText(policy, "请点击“阅读”"));
        policy.findViewById(R.id.img_common_top_leftImg).performClick();
        assertTrue(policy.isFinishing());
        about.findViewById(R.id.img_common_top_leftImg).performClick();
        assertTrue(about.isFinishing());
    }
}
