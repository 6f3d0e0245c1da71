package com.mitaro.huibenbox.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 类描述：自定义泛型的Holder，负责创建和更新页面视图
 */
public interface Holder<T> {

    /**
     * 更新页面内容
     *
     * @param context 上下文
     * @param position 数据对应的下标
     * @param data   数据
     */
    public void UpdateUI(Context context, int position, T data);

    /**
     * Called before UpdateUI; the returned view is the page that UpdateUI later fills with data.
     */
    public View createView(Context context);

}
