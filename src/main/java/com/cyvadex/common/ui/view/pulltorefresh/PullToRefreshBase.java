/*
 * Wraps a scrollable inner view between a header hint and a footer hint, and turns vertical drags
 * at the inner view's edges into refresh requests. Both onInterceptTouchEvent and onTouchEvent run
 * checkDrag, which records the down point and decides whether a move starts a pull. Once a pull
 * starts, this container takes the gesture, and onTouchEvent judges the release against the
 * threshold. The refreshing flag blocks new pulls until onRefreshComplete is called. Subclasses
 * supply the inner view and the two edge tests.
 */
package com.cyvadex.common.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvadex.obor.R;

/**
 * 下拉刷新/上拉加载容器。内部视图在顶部时下拉触发PULL_FROM_START，在底部时上拉触发PULL_FROM_END，
 * 拖动距离达到threshold（50dp）松手后回调onRefresh，布局中的子View会放入内部视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    protected final T mRefreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    /**
     * The release distance in pixels that triggers a refresh: 50dp, which is 100px at density 2.
     */
    private final int threshold;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The direction of the latest pull, which is never BOTH, so a listener can use getCurrentMode
     * to tell which edge fired.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener mListener;
    private boolean dragging;
    /**
     * Set on a successful release and cleared only by onRefreshComplete; while it is set, no new
     * pull can start.
     */
    private boolean refreshing;
    private float downX;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This must be computed before createHint runs, because the hint padding is threshold/5,
        // which is 10dp.
        threshold = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = createHint(context);
        footerView = createHint(context);
        // This is called from the constructor, so subclass fields are not yet initialised when
        // createRefreshableView runs.
        mRefreshableView = createRefreshableView(context);
        // super.addView is used because the addView override here would put these views into the
        // inner view. The resulting order is header, inner view, footer, with -1 appending each
        // one.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createHint(Context context) {
        TextView hint = new TextView(context);
        int padding = threshold / 5;
        hint.setPadding(0, padding, 0, padding);
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(GONE);
        return hint;
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 布局中声明的子View加入内部视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新，隐藏提示；未在刷新时调用无影响
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private TextView currentHint() {
        return mCurrentMode == Mode.PULL_FROM_START ? headerView : footerView;
    }

    /**
     * 判断是否开始拖动：纵向移动超过touchSlop，且方向与模式、内部视图位置相符
     */
    private boolean checkDrag(MotionEvent ev) {
        // dy is computed before downY is updated, so on ACTION_DOWN its value is meaningless and
        // unused.
        float dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging && !refreshing
                && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
            // mMode rules a direction out rather than naming one, so BOTH passes both branches. A
            // pull down also requires the inner view to be at its top.
            if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                dragging = true;
            } else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                dragging = true;
            }
            if (dragging) {
                currentHint().setText(dy > 0 ? R.string.common_pull_start : R.string.common_pull_end);
                currentHint().setVisibility(VISIBLE);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the inner view, so later events
        // arrive in onTouchEvent.
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // checkDrag leaves dragging unchanged on UP and CANCEL, so this branch runs only when a
        // pull had already started.
        if (checkDrag(ev) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            // The distance is measured from the down point. With a threshold of 100px, releasing
            // 120px away refreshes, while releasing 80px away only hides the hint. CANCEL never
            // refreshes.
            if (action == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) >= threshold) {
                refreshing = true;
                currentHint().setText(R.string.common_refreshing);
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
            } else {
                currentHint().setVisibility(GONE);
            }
        }
        // Always returns true, so the container keeps receiving the gesture even when no child
        // took the DOWN event.
        return true;
    }
}
