/*
 * Exercises the custom widgets in a bare Activity: CommonAdapter's row binding and view reuse,
 * HorizontalListView's reporting of the tapped position, and ConvenientBanner's page building,
 * click callback and timed turning. Positions from both the list listener and the banner listener
 * are collected into the clicks list. The layout helper measures and places a view at an exact
 * size, because a view built in code has no size until it is measured and laid out.
 */
package com.mitaro.huibenbox.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.view.banner.ConvenientBanner;
import com.mitaro.huibenbox.view.banner.holder.Holder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;
    /**
     * JUnit makes a new test-class instance for each test, so every test starts with an empty
     * list.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CommonAdapter<String> adapter(List<String> items) {
        // adaper_library_bottom must contain tv_msg, the only view that convert fills.
        return new CommonAdapter<String>(activity, items, R.layout.adaper_library_bottom) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.tv_msg, item);
            }
        };
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given width and height whatever the content wants, so child
        // positions in the test are predictable.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void commonAdapterBindsAndReusesRows() {
        CommonAdapter<String> adapter = adapter(Arrays.asList("Hen", "Star"));
        ViewGroup parent = new FrameLayout(activity);
        // A null convertView makes the adapter inflate a new row for position 1.
        View row = adapter.getView(1, null, parent);
        assertEquals("Star", text(row));
        // Handing that row back returns the same view, rebound to item 0. The adapter reuses
        // convertView instead of inflating again.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("Hen", text(row));
        // setList replaces the items, and getCount follows the new list.
        adapter.setList(Arrays.asList("Bus"));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void horizontalListViewReportsTheTappedItem() {
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(adapter(Arrays.asList("Hen", "Star", "Moon")));
        list.setOnItemClickListener((parent, view, position, id) -> clicks.add(position));
        // The list creates its child rows only during layout. At 600 by 100, all three items are
        // laid out.
        layout(list, 600, 100);
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        // Rows are placed left to right without overlap, so a tap in the middle of the second row
        // hits only that row.
        assertTrue(second.getLeft() >= list.getChildAt(0).getRight());
        // The tap lands at the second row's horizontal centre. y = 50 is half the height of 100.
        float x = (second.getLeft() + second.getRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms later form a tap. The listener must
        // receive position 1.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals(Arrays.asList(1), clicks);
    }

    /** A page holder like NetworkImageHolderView, without its endless re-layout listener. */
    static class TextHolder implements Holder<String> {
        /**
         * Kept from createView so that UpdateUI can set its text. createView must therefore run
         * before UpdateUI.
         */
        TextView view;

        public View createView(android.content.Context context) {
            return view = new TextView(context);
        }

        public void UpdateUI(android.content.Context context, int position, String data) {
            view.setText(data);
        }
    }

    @Test
    public void convenientBannerShowsPagesReportsClicksAndTurns() {
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity, null);
        banner.startTurning(5000);   // before the data, as LibraryFragment.onResume may do
        // A constructor reference creates a fresh holder for each page. The click listener stores
        // the position of the clicked page.
        banner.setPages(TextHolder::new, Arrays.asList("A", "B", "C")).setOnItemClickListener(clicks::add);
        activity.setContentView(banner);
        layout(banner, 400, 200);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        View page = null;
        // Page B is found by its text, not by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i)).getText().toString().equals("B")) page = pager.getChildAt(i);
        }
        assertNotNull("page B built", page);
        page.performClick();
        // Clicking page B reports data position 1.
        assertEquals(Arrays.asList(1), clicks);

        // Each 5000 ms of looper time turns one page, 0 → 1 → 2, and after the third of three
        // pages it wraps back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(expected, pager.getCurrentItem());
        }
        // Once turning stops, another full interval leaves the pager on page 0.
        banner.stopTurning();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, pager.getCurrentItem());
    }
}
