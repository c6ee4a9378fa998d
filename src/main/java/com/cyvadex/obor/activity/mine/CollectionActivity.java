/*
 * Lists the current user's collected books in a pull-to-refresh grid, paging through the server's
 * collection list. collectionList holds the received entries, and getList rebuilds infoList, the
 * adapter's data, from it after every successful load. Pulling down resets pageIndex to 1 and
 * replaces the list; pulling up increments it and appends, and pull-up is turned off once
 * pageIndex reaches the reported page count. Tapping a book's collect control removes it through
 * SETCOLLECTION, and a detail screen can report the same change through onActivityResult; both
 * remove the book and recompute pageIndex so later pages line up.
 */
package com.cyvadex.obor.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.base.library.base.BaseActivity;
import com.cyvadex.base.library.service.WebMethodUtil;
import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;
import com.cyvadex.common.library.webapi.vo.response.GetCollectionListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryListRetInfo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyGridView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.activity.books.LibraryDetailActivity;
import com.cyvadex.obor.adapter.books.LibraryListAdapter;
import com.cyvadex.obor.service.OborAction;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {
    private MyGridView my_gridview;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    /**
     * Last page requested, counting from 1; a failed pull-up takes it back down so the next
     * pull-up repeats it.
     */
    public int pageIndex = 1;//当前页码
    /**
     * Adapter rows, rebuilt from collectionList by getList and edited in place when a book is
     * removed.
     */
    private List<GetLibraryListRetInfo.LibraryItemInfo> infoList;
    private List<GetCollectionListRetInfo.CollectionItemInfo> collectionList;
    private LibraryListAdapter adapter;
    /**
     * Book whose collect control was last clicked, with its grid position set; read by the
     * SETCOLLECTION request and its reply.
     */
    private GetLibraryListRetInfo.LibraryItemInfo currLibrary;
    private OborAction action;

    /**
     * Gesture that started the pending list load; it decides whether the reply replaces or
     * appends. It starts as pull-down so the first load replaces the empty list.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_collection_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        pullToRefreshLayout = findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both directions are allowed at first; each reply narrows this to pull-down alone when no
        // pages remain.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_gridview = findViewById(R.id.my_gridview);
        action = new OborAction(this);
        infoList = new ArrayList<>();
        collectionList = new ArrayList<>();
        adapter = new LibraryListAdapter(CollectionActivity.this, infoList);
        adapter.setOnLibraryListListener(listListener);
        my_gridview.setAdapter(adapter);
        showProgressDialog("");
        request(WebMethodUtil.GETALLCOLLECTION);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        Object ret = null;
        switch (requestCode) {
            case WebMethodUtil.SETCOLLECTION:
                // Sends the book's id and category with the user's account, so eaApp must hold a
                // current user.
                ret = action.setCollection(currLibrary.getId(),currLibrary.getBookCa(), eaApp.getCurUser().getAccount());
                break;
            case WebMethodUtil.GETALLCOLLECTION:
                // The page number is sent as a string.
                ret = action.getCollectionList(pageIndex + "", eaApp.getCurUser().getAccount());
                break;
        }
        return ret;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case WebMethodUtil.SETCOLLECTION:
                BookAsyncTaskRetInfoVO info = (BookAsyncTaskRetInfoVO) result;
                if (info.isSucc()) {
                    dismissProgressDialog("");
                    // The book leaves collectionList too, so a later page does not bring it back.
                    // The server's pages now start one book earlier, so the next pull-up asks
                    // again for the page the list ends in, whose part the append trims first.
                    collectionList.remove(currLibrary.getPosition());
                    // Example with a page size of 10: 25 books over three pages, one removed,
                    // leaves 24, so pageIndex becomes 24 / 10 = 2 and the next pull-up asks for
                    // page 3.
                    pageIndex = collectionList.size() / WebMethodUtil.pageSize;
                    // infoList is edited directly rather than rebuilt, so the grid keeps its other
                    // rows as they are.
                    infoList.remove(currLibrary);
                    adapter.setData(infoList);
                } else {
                    dismissProgressDialog(info.getMsg());
                }
                break;

            case WebMethodUtil.GETALLCOLLECTION:
                GetCollectionListRetInfo ret = (GetCollectionListRetInfo) result;
                if (ret.isSucc()) {
                    dismissProgressDialog("");
                    if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                        if (ret.isSucc()) {
                            collectionList.clear();
                            collectionList.addAll(ret.getData());
                            // pageCount arrives as a string and must parse as an integer; once
                            // pageIndex reaches it, only pull-down stays enabled, so the grid
                            // cannot ask past the last page.
                            if (pageIndex >= Integer.parseInt(ret.getPageCount())) {
                                pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            collectionList.clear();
                            if (ret != null) {
                                CommonUtils.showToast(this, ret.getMsg(), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        if (ret.isSucc()) {
                            // Trims the partial last page before appending. Continuing the
                            // example: 24 % 10 = 4, so the entries at 23, 22, 21 and 20 go,
                            // leaving 20, and page 3 then supplies what follows. Removing from the
                            // end keeps each index valid as the list shrinks.
                            int size = collectionList.size();
                            int numberToDelete = collectionList.size()%WebMethodUtil.pageSize;
                            if (numberToDelete > 0) {
                                for (int i = 1; i <= numberToDelete; i++) {
                                    collectionList.remove(size - i);
                                }
                            }
                            collectionList.addAll(ret.getData());
                            if (pageIndex >= Integer.parseInt(ret.getPageCount())) {
                                pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            if (ret != null) {
                                pageIndex--;
                                CommonUtils.showToast(this, ret.getMsg(), Toast.LENGTH_LONG);
                            }
                        }
                    }
                    // After either branch the grid is rebuilt from collectionList and the refresh
                    // indicator is stopped.
                    getList();
                    pullToRefreshLayout.onRefreshComplete();
                } else {
                    // A failed pull-up asks for the same page next time.
                    if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                    dismissProgressDialog(ret.getMsg());
                    pullToRefreshLayout.onRefreshComplete();
                }
                break;
        }
    }

    /**
     * Maps each collection entry to a library item for the shared adapter: category becomes
     * bookCa, bookName the title, cover the image, and collection state is fixed at "1" because
     * every listed book is collected. Building from scratch keeps row positions equal to
     * collectionList indices.
     */
    private void getList(){
        infoList.clear();
        for (GetCollectionListRetInfo.CollectionItemInfo item: collectionList
             ) {
            GetLibraryListRetInfo.LibraryItemInfo info = new GetLibraryListRetInfo.LibraryItemInfo();
            info.setBookCa(item.getCategory());
            info.setId(item.getId());
            info.setTitle(item.getBookName());
            info.setCollectionState("1");
            info.setImg(item.getCover());
            infoList.add(info);
        }
        adapter.setData(infoList);
    }
    /**
     * A failed list request also undoes a pull-up's increment and stops the refresh indicator;
     * other request codes get only the base handling.
     */
    @Override
    public void onFailure(int requestCode, int errCode, Object result) {
        super.onFailure(requestCode, errCode, result);
        switch (requestCode) {
            case WebMethodUtil.GETALLCOLLECTION:
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) pageIndex--;
                pullToRefreshLayout.onRefreshComplete();
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The gesture's own mode, not the layout's allowed mode, chooses reset or next page;
            // stateRefresh records it for the reply.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//down
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {//up
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            request(WebMethodUtil.GETALLCOLLECTION);
        }
    };

    private LibraryListAdapter.OnLibraryListListener listListener = new LibraryListAdapter.OnLibraryListListener() {

        @Override
        public void onItemClick(GetLibraryListRetInfo.LibraryItemInfo info,int position) {
            // Position is stored on the item so onActivityResult can remove the same row.
            info.setPosition(position);
            // The category picks request code 0 or 1; a category matching neither opens nothing.
            if (info.getBookCa().equals(WebMethodUtil.model_library_codekey)) {
                doStartActivityForResult(CollectionActivity.this, LibraryDetailActivity.class, 0, "itemInfo", info);
            } else if (info.getBookCa().equals(WebMethodUtil.model_resources_codekey)) {
                doStartActivityForResult(CollectionActivity.this, LibraryDetailActivity.class, 1, "itemInfo", info);
            }
        }

        @Override
        public void onCollectionClick(GetLibraryListRetInfo.LibraryItemInfo info,int position) {
            // Kept in a field because doInBackground and onSuccess for SETCOLLECTION need it after
            // this callback returns.
            currLibrary = info;
            currLibrary.setPosition(position);
            showProgressDialog("");
            request(WebMethodUtil.SETCOLLECTION,true);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data must carry "libraryInfo". A state of "0" means the book is no longer
        // collected, and it is removed at the position recorded in onItemClick, from both lists
        // as in the 309 reply.
        if (resultCode == Activity.RESULT_OK) {
            GetLibraryListRetInfo.LibraryItemInfo info = (GetLibraryListRetInfo.LibraryItemInfo)data.getSerializableExtra("libraryInfo");
            if (info.getCollectionState().equals("0")){
                collectionList.remove(info.getPosition());
                pageIndex = collectionList.size() / WebMethodUtil.pageSize;
                // infoList is cut by index here, so its order must still match collectionList, as
                // getList leaves it.
                infoList.remove(info.getPosition());
                adapter.setData(infoList);
            }
        }
    }
    /**
     * Only the left image acts, closing the screen; the other buttons do nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            CollectionActivity.this.doFinish();
        }

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onLeftTxtClicked() {

        }
    };

    @Override
    protected void initMessageHandler() {

    }
}
