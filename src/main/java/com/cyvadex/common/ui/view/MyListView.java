/*
 * A ListView that measures all of its rows at full height, so the outer ScrollView does all of the
 * scrolling.
 */
package com.cyvadex.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的ListView，用于ScrollView中
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 不抢焦点：否则数据到达后列表获得焦点，外层ScrollView会滚动到列表处
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 so that it fits in the bits a MeasureSpec keeps for size
        // and does not spill into the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
