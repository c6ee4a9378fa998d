/*
 * Drives NewsSearchActivity through its search box: search launches the screen, submits a word
 * with the keyboard's search action and waits for the expected number of rows. The tests check
 * that the word is highlighted in titles, that a detail hands back its hit count, and that the
 * word is kept in the history tags until they are cleared. They also check that results page by
 * 30, that a failed page is asked for again, and that a new search or a history tag replaces the
 * results.
 */
package com.cyvadex.obor.activity.home;

import android.content.Intent;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.cyvadex.obor.activity.home.NewsListFragmentActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsSearchActivityTest extends AppTestCase {

    static NewsSearchActivity search(String word, int rows) {
        NewsSearchActivity activity = launch(NewsSearchActivity.class, new Intent());
        search(activity, word, rows);
        return activity;
    }

    /** Searches with the keyboard's search key and waits for {@code rows} rows. */
    private static void search(NewsSearchActivity activity, String word, int rows) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(word);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same editor-action listener that
        // the keyboard's search key would run.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup list = activity.findViewById(R.id.my_listview);
        waitUntil(rows + " rows for " + word, () -> list.getChildCount() == rows);
    }

    @Test
    public void searchHighlightsTheWordAndKeepsItInTheHistory() {
        NewsSearchActivity activity = search("中欧班列", 6);
        ViewGroup list = activity.findViewById(R.id.my_listview);
        // While results are shown, the history panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_history).getVisibility());
        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.txt_title2)).getText();
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The first ForegroundColorSpan in the title must cover exactly the searched word.
        assertEquals("中欧班列", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());

        list.getChildAt(2).performClick();
        // Read before follow so that receiveResult below can match the request code of this start.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        NewsDetailActivity detail = follow(activity, NewsDetailActivity.class);
        waitUntil("article", () -> ((TextView) detail.findViewById(R.id.txt_user)).length() > 0);
        detail.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idleFor(10);
        assertEquals(((TextView) detail.findViewById(R.id.txt_scan)).getText().toString(),
                ((TextView) list.getChildAt(2).findViewById(R.id.txt_scan2)).getText().toString());

        ViewGroup tags = activity.findViewById(R.id.flowlayout_history);
        // Cancel empties the box and brings back the history, which must now hold the searched
        // word.
        activity.findViewById(R.id.txt_cancel).performClick();
        waitUntil("history", () -> findText(tags, "中欧班列") != null);
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        activity.findViewById(R.id.img_history_clear).performClick();
        waitUntil("history cleared", () -> tags.getChildCount() == 0);
    }

    @Test
    public void resultsPageOnUntilTheLastPageAndANewSearchReplacesThem() {
        NewsSearchActivity activity = search("互联互通", 30);
        ViewGroup list = activity.findViewById(R.id.my_listview);
        // A pull-up that fails on its way asks for the same page next time.
        NetworkInfo online = useNetwork(null);
        // With no network the pull-up fails; onFailure is then called directly for the news-list
        // method, as a failed reply.
        pullUp(list);
        activity.onFailure(WebMethodUtil.GETNEWSLIST, -2, new HttpException("连接失败"));
        useNetwork(online);
        // Had the failed pull moved the page on, this pull would fetch page 2 and the count would
        // reach 45 instead of 60; as it is, 30 + 30 = 60, and then the last page adds 15 for 75.
        pullUp(list);
        waitUntil("page 1", () -> list.getChildCount() == 60);
        pullUp(list);
        waitUntil("page 2 of 3", () -> list.getChildCount() == 75);
        // A new search replaces the 75 rows with its 6 results.
        search(activity, "中欧班列", 6);

        activity.findViewById(R.id.txt_cancel).performClick();
        ViewGroup tags = activity.findViewById(R.id.flowlayout_history);
        waitUntil("history", () -> findText(tags, "互联互通") != null);
        findText(tags, "互联互通").performClick();
        // Tapping a history tag searches that word again, so the list starts over with its first
        // page of 30.
        waitUntil("a search for the tag", () -> list.getChildCount() == 30);
    }
}
