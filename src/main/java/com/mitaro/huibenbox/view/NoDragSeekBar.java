/*
 * SeekBar whose progress is set only by code, because every touch on it is ignored.
 */
package com.mitaro.huibenbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只显示播放进度的SeekBar，不能拖动
 */
public class NoDragSeekBar extends SeekBar {

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no event, so neither taps nor drags move the thumb.
        return false;
    }
}
