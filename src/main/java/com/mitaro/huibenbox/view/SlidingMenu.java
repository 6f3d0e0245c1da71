/*
 * Hosts a left menu beside a content page in one horizontal scroll. On the first measure, the menu
 * is sized to the screen width minus the visible content strip, and the content is sized to the
 * full screen width. Each changed layout scrolls to the closed position. Releasing a drag snaps
 * fully open or fully closed, stores the result in currentItem and reports it to the listener.
 * switchMenu and those snaps share isOpen, so each must update it along with the scroll.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mitaro.huibenbox.R;

public class SlidingMenu extends HorizontalScrollView {
    private ScrollLinster scrollLinster;
    /**
     * Width in pixels from the default display; it is read only once, in the constructor.
     */
    private int screenWidht ;//屏幕宽度
    private int menuRightPadding = 200;//内容页露出宽度
    /**
     * Equals screenWidht - menuRightPadding and is also the scrollX at which the menu is fully
     * hidden, e.g. 1080 - 200 = 880.
     */
    private int menuWidht;
    private LinearLayout wapper;
    private ViewGroup leftmenu;
    private ViewGroup content;
    /**
     * Limits the child sizing to the first measure pass, so later passes leave the widths alone.
     */
    private boolean once = true;
    private boolean isOpen = true;
    /**
     * 0 after snapping open (scrollX 0), 1 after snapping closed (scrollX menuWidht).
     */
    private int currentItem = 0;//当前position

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidht=getScreenWidht(context);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        // Reads menuRightPadding as the visible content strip; falls back to 200 pixels,
        // not dp.
        menuRightPadding = (int)attributes.getDimension(R.styleable.SlidingMenu_menuRightPadding, 200);
        attributes.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (once){
            // Requires exactly this tree: a LinearLayout first child holding the menu and then the
            // content, both ViewGroups; any other type throws ClassCastException.
            wapper= (LinearLayout) getChildAt(0);
            leftmenu= (ViewGroup) wapper.getChildAt(0);
            content= (ViewGroup) wapper.getChildAt(1);
            leftmenu.getLayoutParams().width =screenWidht-menuRightPadding;
            menuWidht=screenWidht-menuRightPadding;
            content.getLayoutParams().width=screenWidht;
            once=false;
        }
        // Runs after the widths are assigned, so this same pass measures the new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed is true on the first layout and whenever the bounds change, so the menu starts
        // hidden and is re-hidden after a resize.
        if (changed){
            scrollTo(menuWidht,0);
            isOpen=false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Half-way rule: with menuWidht 880, a release at scrollX 440 or more snaps
                // closed, and 439 or less snaps open.
                if (getScrollX()>=(menuWidht/2)){
                    smoothScrollTo(menuWidht, 0);
                    currentItem=1;
                    isOpen=false;
                }else{
                    smoothScrollTo(0, 0);
                    currentItem=0;
                    isOpen=true;
                }
                scrollLinster.onScroll(currentItem);
                // Consuming ACTION_UP keeps HorizontalScrollView's own release handling, such as a
                // fling, from running against the snap.
                return true;
        }
        // Down and move events go to the superclass, so the drag itself still scrolls the view.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollLinster{
        void onScroll(int item);
    }
    public void setScrollLinster(ScrollLinster linster){
        scrollLinster = linster;
    }
    /**
     * 获得屏幕宽度
     * @param context 上下文
     * @return 宽度大小
     */
    public int getScreenWidht(Context context){
        WindowManager manager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics= new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * dip转换为像素
     * @param dip dip值
     * @return 像素
     */
    public int dipToPx(int dip){
        // Scales by the display density and truncates, e.g. 10 dip at density 2.0 gives 20 px.
        return  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
                .getDisplayMetrics());
    }
    /**
     * Opens the menu if it is closed, else closes it; layout and touch snaps keep isOpen current.
     */
    public void switchMenu(){
        if (isOpen){
            this.smoothScrollTo(menuWidht, 0);
            isOpen=false;
        }else {
            this.smoothScrollTo(0, 0);
            isOpen=true;
        }
    }

}
