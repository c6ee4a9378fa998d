/*
 * Shows pages in a ViewPager with a row of indicator dots, optional looping and an optional timed
 * advance. The caller passes views laid out as [copy of last, real pages, copy of first], so n
 * infos need n+2 views. toInfoIndex maps any page to its info, and jumpFromCopy swaps a copy page
 * for its real twin without animation. A main-looper handler runs wheelRunnable every time ms
 * while wheeling is on. onCreateView must run before setData or setIndicatorCenter, because both
 * use indicatorLayout.
 */
package com.cyvadex.common.ui.view.viewpagercycle;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvadex.common.ui.view.viewpagercycle.bean.ADInfo;
import com.cyvadex.obor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。views为[最后一张, 全部, 第一张]，页1..n对应infos 0..n-1，滑到两端的副本时跳回对应的真实页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<View> views = new ArrayList<View>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener mListener;
    private boolean isCycle;
    private boolean isWheel;
    private int time = 5000;
    /**
     * Holds the last state reported to onPageScrollStateChanged; wheelRunnable reads it so the
     * page is not moved while the user drags.
     */
    private int scrollState;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick during a drag is skipped, but the runnable still reposts itself, so the timer
            // keeps running until removeCallbacks stops it.
            if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                // Leaving a copy page first means the +1 lands on the next real page.
                jumpFromCopy();
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(this, time);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // Each page adds the view instance itself, so every entry in views has to be a
            // distinct View with no other parent.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a views list replaced by setData is actually shown.
            return POSITION_NONE;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        root.addView(viewPager);
        indicatorLayout = new LinearLayout(getActivity());
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed here; otherwise the main-looper handler would keep posting and
        // touching a pager whose view is gone.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    /**
     * 设置轮播数据，可重复调用；点击某页回调listener
     */
    public void setData(List<View> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        // Both lists are copied, so later changes to the caller's lists do not reach the pager.
        this.views = new ArrayList<View>(views);
        this.infos = new ArrayList<ADInfo>(infos);
        mListener = listener;
        indicatorLayout.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.infos.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(R.drawable.common_cycle_dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
        }
        for (int i = 0; i < this.views.size(); i++) {
            // A copy page maps to the same info as its real page, so clicking either one reports
            // the same info and index.
            final int index = toInfoIndex(i);
            this.views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(CycleViewPager.this.infos.get(index), index, v);
                    }
                }
            });
        }
        adapter.notifyDataSetChanged();
        // Page 1 is the first real page. onPageSelected is called directly so the dots are set
        // even when the pager reports no change of page.
        viewPager.setCurrentItem(1, false);
        onPageSelected(1);
        restartWheel();
    }

    /**
     * 页码转为infos下标：0为最后一张，n+1为第一张
     */
    private int toInfoIndex(int position) {
        int n = infos.size();
        // Adding n before the second % keeps the result non-negative. With n=3, page 0 gives
        // ((-1)%3+3)%3 = 2 (the last info), page 4 gives 0 (the first info), and page 2 gives 1.
        return ((position - 1) % n + n) % n;
    }

    /**
     * 停在两端的副本页时无动画跳到对应的真实页
     */
    private void jumpFromCopy() {
        int position = viewPager.getCurrentItem();
        // This only happens when cycling. Page 0, the copy of the last page, goes to
        // views.size()-2, the last real page; the trailing copy goes to page 1. With isCycle
        // false, the copies are left as they are.
        if (isCycle && position == 0) {
            viewPager.setCurrentItem(views.size() - 2, false);
        } else if (isCycle && position == views.size() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private void restartWheel() {
        // Removing first keeps at most one tick pending, so repeated setWheel or setTime calls do
        // not stack timers.
        handler.removeCallbacks(wheelRunnable);
        // With one info or none there is nothing to rotate to, so no tick is scheduled.
        if (isWheel && infos.size() > 1) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        restartWheel();
    }

    /**
     * 自动轮播间隔，毫秒
     */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    /**
     * 指示点居中
     */
    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no infos, toInfoIndex would divide by zero, so the selection is ignored.
        if (infos.isEmpty()) {
            return;
        }
        int index = toInfoIndex(position);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Only the dot at the mapped index is selected, so a copy page selects the same dot as
            // its real page.
            indicatorLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Waiting for IDLE lets a swipe into a copy page finish its animation before the silent
        // jump.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            jumpFromCopy();
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
