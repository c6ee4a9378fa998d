/*
 * Checks PDFViewActivity from both ends. Reached from the detail screen of a digital book, it
 * downloads the PDF from the test server, shows its pages in a pager and shows the book title.
 * Launched directly with a path the server lacks, it shows the load-error toast and never builds
 * the pager.
 */
package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.view.View;

import com.cyvadex.common.library.webapi.vo.response.GetLibraryInfoRetInfo.LibraryInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo.LibraryItemInfo;
import com.cyvadex.obor.AppTestCase;
import com.cyvadex.obor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class PDFViewActivityTest extends AppTestCase {

    @Test
    public void readerShowsThePagesOfTheDownloadedBook() {
        // The extras BookFragment builds for a digital book.
        LibraryItemInfo item = new LibraryItemInfo();
        item.setId("2");
        item.setTitle("丝路经济读本（第2卷）");
        item.setBookCa("数字图书");
        item.setCollectionState("0");
        LibraryDetailActivity detail = launch(LibraryDetailActivity.class,
                new Intent().putExtra("PUSH_MESSAGE", 0).putExtra("itemInfo", item));
        waitUntil("book details", () -> detail.findViewById(R.id.txt_start).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.txt_start).performClick();
        PDFViewActivity reader = follow(detail, PDFViewActivity.class);
        // The pager exists only after the file has been downloaded, so its presence marks the end
        // of the load.
        waitUntil("pages", () -> reader.findViewById(R.id.pdfViewPager) != null);
        // The pager must contain the text of the first page of the served file.
        assertNotNull(findText(reader.findViewById(R.id.pdfViewPager), "book.pdf 第1页"));
        assertEquals("丝路经济读本（第2卷）", findText(reader, "丝路经济读本").getText().toString());
    }

    @Test
    public void aFailedDownloadShowsTheError() {
        LibraryInfo book = new LibraryInfo();
        book.setbName("缺失的图书");
        // The "obor.server" system property gives the test server's base URL; the path points at a
        // file the server does not serve, so the download fails.
        book.setpDFfilePath(System.getProperty("obor.server") + "pdf/missing.pdf");
        PDFViewActivity reader = launch(PDFViewActivity.class, new Intent().putExtra("libraryInfo", book));
        waitUntil("error", () -> ShadowToast.getLatestToast() != null);
        assertEquals("图书数据加载错误", ShadowToast.getTextOfLatestToast());
        // On failure the pager is never created, so the lookup finds nothing.
        assertNull(reader.findViewById(R.id.pdfViewPager));
    }
}
