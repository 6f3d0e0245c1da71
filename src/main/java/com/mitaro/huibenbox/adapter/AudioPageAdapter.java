/*
 * Supplies a ViewPager with exactly two pages; the caller's PageCallBack builds each page view,
 * and the adapter only adds it to or removes it from the container.
 */
package com.mitaro.huibenbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class AudioPageAdapter extends PagerAdapter {

    /** 声音切换需要绑定的数据 **/
    private PageCallBack pageCallBack;

    private Context context;

    public interface PageCallBack {
        /** 绑定对应position的view **/
        View instantiateItem(int position);
    }

    public AudioPageAdapter(Context context){
        this.context = context;
    }

    /**
     * Must be called before the pager creates pages, since instantiateItem uses the callback
     * without a null check.
     */
    public void setPageCallBack(PageCallBack callBack) {
        this.pageCallBack = callBack;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as the page's key
        // object.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = pageCallBack.instantiateItem(position);
        container.addView(v);
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
