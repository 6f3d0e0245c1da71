/*
 * A Gallery subclass with only the layout constructor and no added behaviour.
 */
package com.mitaro.huibenbox.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 封面流：横向的Gallery，子项用FancyCoverFlow.LayoutParams
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
