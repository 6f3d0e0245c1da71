/*
 * Callback for AnimationMenu clicks: the main button, or a sub button identified by index.
 */
package com.mitaro.huibenbox.animationmenu;

public interface AnimationMenuOnClickListener {
    void onSubBtnClick(AnimationMenu animationMenu, int index);

    void onMainBtnClick(AnimationMenu animationMenu);
}
