/*
 * Shows a book's PDF. The library item from the intent supplies the title and a file path, which
 * Const resolves into the address handed to RemotePDFViewPager, with this activity as the download
 * listener. A progress dialog shows while the file downloads. On success a page adapter over the
 * file is attached and the pager replaces everything in the root layout; on failure only an error
 * message appears. The adapter is closed in onDestroy.
 */
package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryInfoRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.common.Const;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PDFViewActivity extends BaseActivity implements DownloadFile.Listener {

    private GetLibraryInfoRetInfo.LibraryInfo libraryInfo;

    private RelativeLayout pdf_root;
    private PDFPagerAdapter adapter;
    private RemotePDFViewPager remotePDFViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        initView();
        // Runs after initView, which loads the libraryInfo and pdf_root that the download and the
        // later layout use.
        setDownloadListener();
    }

    // 初始化视图
    private void initView() {
        Intent intent = getIntent();
        libraryInfo = (GetLibraryInfoRetInfo.LibraryInfo) intent.getSerializableExtra("libraryInfo");
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(libraryInfo.getbName());
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
    }

    @Override
    protected void initMessageHandler() {
    }

    protected void setDownloadListener() {
        showProgressDialog("");
        String path = Const.getPictureVideoDir(libraryInfo.getpDFfilePath());
        // The pager gets this activity as its download listener and stays out of the layout until
        // onSuccess adds it.
        remotePDFViewPager = new RemotePDFViewPager(this, path, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        dismissProgressDialog("");
        // The adapter is built from the file name taken from the URL, not from destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter holds the open PDF file until it is closed.
        if (adapter != null) {
            adapter.close();
        }
    }

    private void updateLayout() {
        // Clearing the root first leaves the pager as its only child, filling the width.
        pdf_root.removeAllViewsInLayout();
        pdf_root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        // The dialog closes with the error text, and the pager is never added to the layout.
        dismissProgressDialog("图书数据加载错误");
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onLeftTxtClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onTitleClicked() {

        }

    };

}
