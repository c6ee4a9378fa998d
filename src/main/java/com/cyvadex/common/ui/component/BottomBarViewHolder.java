/*
 * Binds the four bottom tabs of an activity's layout, keeps one selected, and forwards taps to a
 * single listener; the array order of the ids fixes both the index used for selection and which
 * callback a tap triggers.
 */
package com.cyvadex.common.ui.component;

import android.app.Activity;
import android.view.View;

import com.cyvadex.obor.R;

/**
 * 公共底部栏，绑定布局common_bottom_bar，四个tab依次为首页、书苑、数据、我的
 */
public class BottomBarViewHolder implements View.OnClickListener {
    /**
     * Index 0 to 3 here is the same index setSelectedTab expects and onClick tests, so reordering
     * ids changes both.
     */
    private static final int[] TAB_IDS = {R.id.linear_common_bottom_home, R.id.linear_common_bottom_book,
            R.id.linear_common_bottom_data, R.id.linear_common_bottom_mine};
    private View[] tabs = new View[TAB_IDS.length];
    private OnBottomButtonClickedListener mListener;

    /**
     * Looks the tabs up in the activity, so its content view must already be set or the lookups
     * find nothing.
     */
    public BottomBarViewHolder(Activity activity) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = activity.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
    }

    /**
     * 选中的tab图标和文字变为主题色
     */
    public void setSelectedTab(int index) {
        // Exactly one tab is marked selected; an index outside 0 to 3, such as -1, clears them
        // all.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    public void setOnBottomButtonClickedListener(OnBottomButtonClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener taps are ignored.
        if (mListener == null) {
            return;
        }
        if (view == tabs[0]) {
            mListener.onHomeClicked();
        } else if (view == tabs[1]) {
            mListener.onBookClicked();
        } else if (view == tabs[2]) {
            mListener.onDataClicked();
        } else {
            mListener.onMineClicked();
        }
    }

    public interface OnBottomButtonClickedListener {
        void onHomeClicked();

        void onBookClicked();

        void onDataClicked();

        void onMineClicked();
    }
}
