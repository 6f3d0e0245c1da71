/*
 * A plain FrameLayout with only the two-argument constructor, so it can be inflated from layouts;
 * it adds no behaviour of its own.
 */
package com.mitaro.huibenbox.animationmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 动画菜单的视图（AnimationMenuOnClickListener 回调里的参数类型）
 */
public class AnimationMenu extends FrameLayout {

    public AnimationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
