/*
 * Lays out every adapter item side by side and shifts them by a scroll offset. fillViews rebuilds
 * all child views and resets the offset whenever the adapter is set or reports a change. Drags
 * from the GestureDetector move mScrollX within the content width and request a layout, and
 * onLayout places the children left to right starting at minus the offset. Taps are hit-tested
 * against the children and reported through performItemClick; all items exist as children at the
 * same time.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：子项从左到右排开，手指左右拖动，点击交给OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Horizontal scroll offset in pixels, kept between 0 and the content width minus the view
     * width.
     */
    private int mScrollX;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both a change and an invalidation rebuild every child from scratch.
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture;
                // without it, scroll and tap never fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Stops a scrolling parent from taking over the drag once horizontal movement
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the previous position minus the current one, so dragging left gives a
                // positive dx and moves the content left.
                scrollByX((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index works as the adapter position, because children are
                        // added in adapter order and every item is present.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching the observer from the old adapter keeps that adapter's later changes from
        // rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    /** 数据变化时重新生成全部子项 */
    private void fillViews() {
        removeAllViewsInLayout();
        // The offset resets so that a shorter new list never starts scrolled past its end.
        mScrollX = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Adapter views without layout params get wrap-content width and full height.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // With preventRequestLayout true, no layout is requested per child; the single
                // requestLayout below covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void scrollByX(int dx) {
        // Example: three 300-pixel children in a 500-pixel view give a max of 400. An offset of
        // 380 plus dx 50 clamps to 400, and a negative result clamps to 0.
        int max = Math.max(0, contentWidth() - getWidth());
        mScrollX = Math.max(0, Math.min(max, mScrollX + dx));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed lp.width is used exactly; a wrap or match width is measured unconstrained,
            // so items keep their natural width instead of the view's.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Child height follows the parent spec and lp.height, and the tallest child sets this
            // view's height through resolveSize.
            child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width takes what the parent offers, whatever the content width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting at minus the offset shifts every child left by the scroll amount; children off
        // screen are still laid out.
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its return value decides whether this view keeps
        // the gesture.
        return mGesture.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // There is no selection: this returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
