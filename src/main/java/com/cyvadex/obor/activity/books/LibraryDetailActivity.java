/*
 * Shows the details of one list item passed in the Intent under "itemInfo", first from that item
 * and then from a server lookup, and lets the user toggle whether it is collected. initView reads
 * the Intent, binds the views and fires the GETLIBRARYDETAIL request. doInBackground runs each
 * request through OborAction, and onSuccess either fills the views or flips the collection state.
 * The "PUSH_MESSAGE" extra picks both the web method name sent in the lookup and which of the two
 * field groups is shown. Leaving by the top-bar back image or the Back key returns currLibrary as
 * the result, so the caller can update its row.
 */
package com.cyvadex.obor.activity.books;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryInfoRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.login.LoginActivity;
import com.cyvadex.obor.common.Const;
import com.cyvadex.obor.service.OborAction;

/** 资源详情
 */
public class LibraryDetailActivity extends BaseActivity {
    private OborAction action;
    /**
     * Besides choosing type, this decides in onSuccess which field group is shown and whether the
     * read button can appear.
     */
    private int flag;//0图书馆1资源库
    /**
     * Stays null until a detail lookup succeeds with at least one record; the collection reply and
     * the read button both depend on it.
     */
    private GetLibraryInfoRetInfo.LibraryInfo libraryInfo;//接口返回信息

    private ImageView img_library;
    private TextView txt_name, txt_user, txt_abstract, txt_abstract_btn, txt_author, txt_author_btn;
    private LinearLayout linear_author, linear_library, linear_resourse;
    private TextView txt_price, txt_number, txt_pages, txt_words, txt_date, txt_book_publisher;
    private TextView txt_country, txt_resourse_number, txt_publisher, txt_resourse_date;
    private TextView txt_readed, txt_collection, txt_start;

    private RequestManager glideMng;
    /**
     * Stays null if the extra is neither 0 nor 1, because initView sets it only for those two
     * values.
     */
    private String type;//方法名称
    /**
     * The item handed over by the list screen; it is shown until details arrive, and it is
     * returned as the result with its collection state kept in step.
     */
    private GetLibraryListRetInfo.LibraryItemInfo currLibrary;
    /**
     * Button labels loaded from resources in initView: allTxt is shown while a text is collapsed
     * and otherTxt while it is expanded.
     */
    private String allTxt = "", otherTxt = "";
    /**
     * Flipped by the expand buttons; both start false, so each text first shows at most three
     * lines.
     */
    private boolean isAbstractAll = false;
    private boolean isAuthorAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_detail);
        initView();
    }

    @Override
    protected void initMessageHandler() {
    }

    private void initView() {
        // onSuccess treats any value other than 0 like 1 when it fills the layout, even though
        // type is set only for 0 and 1.
        flag = getIntent().getIntExtra("PUSH_MESSAGE", 0);
        currLibrary = (GetLibraryListRetInfo.LibraryItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (flag == 0)
            type = WebMethodUtil.GetDigBookInfoApp;
        else if (flag == 1)
            type = WebMethodUtil.GetYiDaiBookInfoApp;

        topBar = new TopBarViewHolder(this);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        img_library = (ImageView) findViewById(R.id.img_library);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_user = (TextView) findViewById(R.id.txt_user);
        txt_abstract = (TextView) findViewById(R.id.txt_abstract);
        txt_abstract_btn = (TextView) findViewById(R.id.txt_abstract_btn);
        linear_author = (LinearLayout) findViewById(R.id.linear_author);
        txt_author = (TextView) findViewById(R.id.txt_author);
        txt_author_btn = (TextView) findViewById(R.id.txt_author_btn);
        linear_library = (LinearLayout) findViewById(R.id.linear_library);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_pages = (TextView) findViewById(R.id.txt_pages);
        txt_words = (TextView) findViewById(R.id.txt_words);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_book_publisher = (TextView) findViewById(R.id.txt_book_publisher);

        linear_resourse = (LinearLayout) findViewById(R.id.linear_resourse);
        txt_country = (TextView) findViewById(R.id.txt_country);
        txt_resourse_number = (TextView) findViewById(R.id.txt_resourse_number);
        txt_publisher = (TextView) findViewById(R.id.txt_publisher);
        txt_resourse_date = (TextView) findViewById(R.id.txt_resourse_date);

        txt_readed = (TextView) findViewById(R.id.txt_readed);
        txt_collection = (TextView) findViewById(R.id.txt_collection);
        txt_start = (TextView) findViewById(R.id.txt_start);

        txt_abstract_btn.setOnClickListener(onClickListener);
        txt_author_btn.setOnClickListener(onClickListener);
        txt_collection.setOnClickListener(onClickListener);
        txt_start.setOnClickListener(onClickListener);

        // action and glideMng must exist before initData and the request below use them.
        action = new OborAction(this);
        glideMng = Glide.with(this);
        allTxt = getResources().getString(R.string.library_detail_open);
        otherTxt = getResources().getString(R.string.library_detail_retract);
        // Applied before any data arrives, so both texts start collapsed to three lines under the
        // expand label.
        setAbstractContent();
        setAuthorContent();

        // Fills the name, image and collection button from the passed item, so the screen has
        // content while the detail request is pending.
        initData();
        showProgressDialog("");
        // The result comes back through doInBackground and then onSuccess, which dismisses the
        // progress dialog on both the success and failure branches.
        request(WebMethodUtil.GETLIBRARYDETAIL, true);
    }

    private void initData() {
        txt_name.setText(currLibrary.getTitle());
        // The full image address is built from the item's stored path, and the default book image
        // shows until loading finishes.
        String imgUrl = Const.getPictureVideoDir(currLibrary.getImg());
        glideMng.load(imgUrl)
                .asBitmap().centerCrop().placeholder(R.mipmap.common_book_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_library);
        setCollected(currLibrary.getCollectionState());
    }

    @Override
    public Object doInBackground(int method, String requestData) throws HttpException {
        Object object = null;
        switch (method) {
            case WebMethodUtil.GETLIBRARYDETAIL://获取资源信息
                // Guests send an empty account, so the detail lookup also runs without a login.
                String userAccount = "";
                if (eaApp.getCurUser() != null) userAccount = eaApp.getCurUser().getAccount();
                object = action.getLibraryInfo(type, currLibrary.getId(), userAccount);
                break;
            case WebMethodUtil.SETCOLLECTION://设置收藏
                // Reached only after the click handler has seen a logged-in user; it sends the
                // bookCa that the list fragment set on the item before opening this screen.
                object = action.setCollection(currLibrary.getId(), currLibrary.getBookCa(),
                        eaApp.getCurUser().getAccount());
                break;
        }
        return object;
    }

    @Override
    public void onSuccess(int method, Object responsedata) {
        super.onSuccess(method, responsedata);
        switch (method) {
            case WebMethodUtil.GETLIBRARYDETAIL://获取资源信息
                GetLibraryInfoRetInfo resRetinfo = (GetLibraryInfoRetInfo) responsedata;
                if (resRetinfo.isSucc()) {
                    dismissProgressDialog("");
                    // An empty data list leaves the screen as initData filled it, and libraryInfo
                    // stays null.
                    if (resRetinfo.getData().size() > 0) {
                        this.libraryInfo = resRetinfo.getData().get(0);
                        // The cover from the details replaces the list image that initData loaded.
                        String imgUrl = Const.getPictureVideoDir(libraryInfo.getCover());
                        glideMng.load(imgUrl)
                                .asBitmap().centerCrop().placeholder(R.mipmap.common_book_default_img)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_library);
                        txt_name.setText(libraryInfo.getbName());
                        txt_user.setText(libraryInfo.getAuthor());
                        if (!TextUtils.isEmpty(libraryInfo.getSummary()))
                            txt_abstract.setText(Html.fromHtml(libraryInfo.getSummary()));
                        // The length is measured on the raw summary, HTML tags included; for
                        // example, a 61-character summary shows the expand button and a
                        // 60-character one hides it.
                        if (!TextUtils.isEmpty(libraryInfo.getSummary()) && libraryInfo.getSummary().length() > 60)
                            txt_abstract_btn.setVisibility(View.VISIBLE);
                        else txt_abstract_btn.setVisibility(View.GONE);
                        // When there is no author text, the whole author section is hidden, along
                        // with its button.
                        if (!TextUtils.isEmpty(libraryInfo.getAboutAuthor())) {
                            linear_author.setVisibility(View.VISIBLE);
                            txt_author.setText(Html.fromHtml(libraryInfo.getAboutAuthor()));
                        } else linear_author.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(libraryInfo.getAboutAuthor()) && libraryInfo.getAboutAuthor().length() > 60)
                            txt_author_btn.setVisibility(View.VISIBLE);
                        else txt_author_btn.setVisibility(View.GONE);
                        // A fixed suffix character is appended to the reading count.
                        txt_readed.setText(libraryInfo.getReadingRecordCount() + "\u6b21");
                        // The button state comes from libraryInfo, as the server holds it.
                        setCollected(libraryInfo.getCollectionState());
                        // For flag 0 the book fields show, and the read button shows only if a PDF
                        // path exists; any other flag shows the resource fields and always hides
                        // the read button.
                        if (flag == 0) {
                            linear_library.setVisibility(View.VISIBLE);
                            linear_resourse.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(libraryInfo.getpDFfilePath())) txt_start.setVisibility(View.GONE);
                            else txt_start.setVisibility(View.VISIBLE);
                            txt_price.setText(libraryInfo.getPrice() + "\u5143");
                            txt_number.setText(libraryInfo.getBookID());
                            txt_pages.setText(libraryInfo.getPageNumber());
                            txt_words.setText(libraryInfo.getWordCount());
                            txt_date.setText(libraryInfo.getPublicationDate());
                            txt_book_publisher.setText(libraryInfo.getPublisher());
                        } else {
                            linear_library.setVisibility(View.GONE);
                            linear_resourse.setVisibility(View.VISIBLE);
                            txt_start.setVisibility(View.GONE);
                            txt_country.setText(libraryInfo.getCountry());
                            txt_resourse_number.setText(libraryInfo.getBookID());
                            txt_publisher.setText(libraryInfo.getPublisher());
                            txt_resourse_date.setText(libraryInfo.getPublicationDate());
                        }
                    }
                } else {
                    dismissProgressDialog(resRetinfo.getMsg());
                }
                break;
            // Sent from the collection button only when a user is logged in.
            case WebMethodUtil.SETCOLLECTION://设置收藏
                BookAsyncTaskRetInfoVO reinfoVO = (BookAsyncTaskRetInfoVO) responsedata;
                if (reinfoVO.isSucc()) {
                    dismissProgressDialog("");
                    // Toggled locally on success: "1" becomes "0", and anything else becomes "1".
                    // It is then copied to currLibrary so the item returned to the list carries
                    // the new state. Without details yet, the row's state that the button shows
                    // is toggled.
                    if (libraryInfo == null) {
                        currLibrary.setCollectionState(currLibrary.getCollectionState().equals("1") ? "0" : "1");
                        setCollected(currLibrary.getCollectionState());
                        break;
                    }
                    // The new state is not read from the response; it is flipped from the current
                    // one, so "1" becomes "0" and any other value becomes "1".
                    if (libraryInfo.getCollectionState().equals("1"))
                        libraryInfo.setCollectionState("0");
                    else
                        libraryInfo.setCollectionState("1");
                    setCollected(libraryInfo.getCollectionState());
                    currLibrary.setCollectionState(libraryInfo.getCollectionState());
                } else dismissProgressDialog(reinfoVO.getMsg());
                break;
        }
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftTxtClicked() {

        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            Intent intent = new Intent();
            intent.putExtra("libraryInfo", currLibrary);
            // The item, with any toggled collection state, goes back to the caller.
            setResult(RESULT_OK, intent);
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The four clickable views share this one listener, which dispatches on the view id.
            switch (view.getId()) {
                case R.id.txt_abstract_btn:
                    // Flipping the flag and then reapplying it makes a toggle: the first click
                    // expands the text and the second collapses it.
                    isAbstractAll = !isAbstractAll;
                    setAbstractContent();
                    break;
                case R.id.txt_author_btn:
                    isAuthorAll = !isAuthorAll;
                    setAuthorContent();
                    break;
                case R.id.txt_collection:
                    // Guests are sent to the login screen instead; no request is made and the
                    // state stays the same.
                    if (eaApp.getCurUser() != null) {
                        showProgressDialog("");
                        request(WebMethodUtil.SETCOLLECTION, true);
                    } else {
                        doStartActivity(LibraryDetailActivity.this, LoginActivity.class);
                    }
                    break;
                case R.id.txt_start:
                    // The read button is made visible only in onSuccess when a PDF path exists for
                    // flag 0, and it opens the PDF viewer with the full details.
                    if (!TextUtils.isEmpty(libraryInfo.getpDFfilePath())) {
                        doStartActivity(LibraryDetailActivity.this, PDFViewActivity.class, "libraryInfo", libraryInfo);
                    }
                    break;
            }
        }
    };

    /**
     * Applies isAbstractAll: unlimited lines and the collapse label when expanded, three lines and
     * the expand label otherwise, and the button is marked selected while expanded.
     */
    private void setAbstractContent() {
        txt_abstract_btn.setSelected(isAbstractAll);
        if (isAbstractAll) {//展开
            txt_abstract.setMaxLines(Integer.MAX_VALUE);
            txt_abstract.requestLayout();
            txt_abstract_btn.setText(otherTxt);
        } else {//收起
            txt_abstract.setMaxLines(3);
            txt_abstract.requestLayout();
            txt_abstract_btn.setText(allTxt);
        }
    }

    /**
     * Works the same way as setAbstractContent, but for the author text and isAuthorAll.
     */
    private void setAuthorContent() {
        txt_author_btn.setSelected(isAuthorAll);
        if (isAuthorAll) {//展开
            txt_author.setMaxLines(Integer.MAX_VALUE);
            txt_author.requestLayout();
            txt_author_btn.setText(otherTxt);
        } else {//收起
            txt_author.setMaxLines(3);
            txt_author.requestLayout();
            txt_author_btn.setText(allTxt);
        }
    }

    /**
     * Only the exact string "1" counts as collected; "0", an empty string or any other value shows
     * the uncollected label.
     */
    private void setCollected(String tag) {
        boolean isCollected = tag.equals("1");
        txt_collection.setSelected(isCollected);
        if (isCollected) txt_collection.setText(R.string.library_detail_collected);
        else txt_collection.setText(R.string.library_detail_uncollected);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and returns the item, just like the top-bar back image.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("libraryInfo", currLibrary);
            setResult(RESULT_OK, intent);
            doFinish();
        } else {
            // Keys other than Back get the default handling, and its result is returned.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
