/*
 * Extends WebView and adds a 1x1 transparent EditText child so that there is another view in the
 * tree able to hold focus. It also pins its own scroll to the origin and turns off over-scroll.
 * All four constructors go through init.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

import com.mitaro.huibenbox.R;

/**
 * 解决WebView焦点不正常的问题
 */

public class WebViewMod extends WebView {

    private EditText mFocusDistraction;
    public WebViewMod(Context context) {
        super(context);
        init(context);
    }

    public WebViewMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewMod(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebViewMod(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Skips the child in the layout editor preview, so the preview shows a bare WebView.
        if (isInEditMode())
        {
            return;
        }
        mFocusDistraction = new EditText(context);
        mFocusDistraction.setBackgroundResource(R.color.transparent);
        // Added before the size is set, because addView is what gives the child its layout params.
        this.addView(mFocusDistraction);
        mFocusDistraction.getLayoutParams().width = 1;
        mFocusDistraction.getLayoutParams().height = 1;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignores the requested x and y, so any scroll of this view ends at (0, 0).
        super.scrollTo(0, 0);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returning false means every over-scroll request is dropped.
        return false;
    }
}
