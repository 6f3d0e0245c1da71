/*
 * Plain LinearLayout with only the attribute constructor, so layouts can inflate it by this class
 * name.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 图书馆页的根布局
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
