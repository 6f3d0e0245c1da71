/*
 * Horizontal carousel: a ViewPager filling this layout pages through a data list, and each page is
 * built by a fresh Holder from the creator and filled with its item. Auto-turning is a Runnable
 * that reposts itself, advancing one page per interval and wrapping from the last page to the
 * first. The turning flag outlives setPages, so a data set given later restarts the timer. Page
 * clicks report the item's index to the listener.
 */
package com.mitaro.huibenbox.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitaro.huibenbox.view.banner.holder.CBViewHolderCreator;
import com.mitaro.huibenbox.view.banner.holder.Holder;
import com.mitaro.huibenbox.view.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * 轮播图：每页由Holder创建并填入数据，自动翻页到最后一页后回到第一页，点击报告数据下标
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private CBViewHolderCreator holderCreator;
    private List<T> datas;
    private OnItemClickListener onItemClickListener;
    private long autoTurningTime;
    private boolean turning;

    /**
     * Reposts itself only while turning and while there are at least two items. Otherwise it stops
     * quietly but leaves turning true, so setPages can start it again.
     */
    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && datas != null && datas.size() > 1) {
                // With 3 items, page 2 goes to (2 + 1) % 3 = 0, the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // A new adapter each time, so the pager rebuilds every page from the new list.
        viewPager.setAdapter(new BannerAdapter());
        // Covers startTurning called before any data: that first run found no items and didn't
        // repost, so it is restarted here, which also restarts the delay.
        if (turning) {
            startTurning(autoTurningTime);
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 每隔autoTurningTime毫秒翻一页；在setPages之前调用也可以
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Dropping any pending run first keeps at most one switch task queued, however often this
        // is called.
        removeCallbacks(adSwitchTask);
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    /**
     * Each page's view is also its key object, which is why isViewFromObject compares identity and
     * destroyItem removes the object as a view.
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new holder per page; the cast is unchecked, so the creator must make holders for
            // items of type T.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after the pages were built still gets
                    // clicks; position is the data index.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
