package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replacement for the base class of Chris Banes' PullToRefresh library (com.handmark.pulltorefresh),
 * which no registry here serves; written from the app's callers (BoxFragment, BoxFragmentNew,
 * MyDubbingActivity). It holds the refreshable view. A drag that starts and ends at the top and goes
 * down, or at the end and goes up, by at least 48dp calls onPullDownToRefresh or onPullUpToRefresh, as
 * the Mode allows, once until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, and the library can start a refresh from
     * code with setRefreshing; neither exists here.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, downAtStart, downAtEnd;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the loading row at the start or at the end. */
    protected abstract void showIndicator(boolean start, boolean show);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showIndicator(true, false);
        showIndicator(false, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtStart = isReadyForPullStart();
            downAtEnd = isReadyForPullEnd();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = ev.getY() - downY, min = 48 * getResources().getDisplayMetrics().density;
            if (dy >= min && downAtStart && isReadyForPullStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                refreshing = true;
                showIndicator(true, true);
                listener.onPullDownToRefresh(this);
            } else if (-dy >= min && downAtEnd && isReadyForPullEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                refreshing = true;
                showIndicator(false, true);
                listener.onPullUpToRefresh(this);
            }
        }
        // Unlike the library, every event still reaches the list, so no header follows the finger
        // and the list scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }
}
