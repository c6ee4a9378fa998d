/*
 * Shows a screen-wide popup listing picture choices, with a cancel button that only dismisses it.
 * The list starts empty, and setArrayDate supplies the entries to CheckPictureListAdapter. A tap
 * on an entry goes from the adapter to onCheckPictureListListener, which relays the entry's title
 * and index to the OnCheckPictureListener the caller registered.
 */
package com.cyvadex.obor.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.obor.R;
import com.cyvadex.obor.adapter.CheckPictureListAdapter;

public class CheckPicturePopup extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    private Button btn_cancel;
    private MyListView my_listview;
    private String [] listArray;
    private CheckPictureListAdapter adapter;
    private OnCheckPictureListener mListener;

    public CheckPicturePopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        View mMenuView = inflater.inflate(R.layout.dilaog_check_picture, null);
        my_listview = (MyListView) mMenuView.findViewById(R.id.my_listview);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        // The list starts as an empty array, so the adapter has data to show before setArrayDate
        // is called.
        listArray = new String[]{
        };

        adapter = new CheckPictureListAdapter(context,listArray);
        // The adapter reports to this fixed inner listener, not to mListener, so the caller's
        // listener can be set or replaced at any time before a tap.
        adapter.setOnCheckPictureListListener(onCheckPictureListListener);
        my_listview.setAdapter(adapter);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体不可获取焦点
        this.setFocusable(false);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置SelectPicPopupWindow弹出窗体的软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The fully transparent background leaves the inflated layout's own look visible while
        // still giving the popup a background drawable.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        this.update();
        this.setOutsideTouchable(true);
    }

    /**
     * The tap is forwarded only when a listener is set, and in either case the popup stays open
     * after a choice.
     */
    private CheckPictureListAdapter.OnCheckPictureListListener onCheckPictureListListener = new CheckPictureListAdapter.OnCheckPictureListListener() {
        @Override
        public void onItemClick(String title, int index) {
            if (mListener!=null){
                mListener.onCheck(title,index);
            }
        }
    };

    public void setArrayDate(String[] pictureTypes) {
        this.listArray = pictureTypes;
        adapter.setData(listArray);
    }

    public void setOnCheckPictureListener(OnCheckPictureListener listener) {
        this.mListener = listener;
    }

    public interface OnCheckPictureListener{
        void onCheck(String title,int index);
    }

}
