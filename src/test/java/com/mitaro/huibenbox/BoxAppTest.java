package com.mitaro.huibenbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.huibenbox.activity.BoxListDetailsActivity;
import com.mitaro.huibenbox.activity.MainActivity;

import java.time.Duration;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The box group's way in: the box tab after login, its rows, pulls and toasts. A tall screen shows whole lists. */
@Config(qualifiers = "h1600dp")
public abstract class BoxAppTest extends AppTest {

    /** MainActivity after the seeded login, box tab chosen. */
    static MainActivity boxTab() {
        // The box tab only exists inside MainActivity, so the login has to finish before the
        // box_rb click can switch tabs.
        MainActivity main = next(login("13800000000", "123456"), MainActivity.class);
        main.findViewById(R.id.box_rb).performClick();
        return main;
    }

    /**
     * This is the pull-to-refresh wrapper from the box fragment's view. Its rows live in
     * getRefreshableView(), not in the wrapper itself.
     */
    static PullToRefreshListView boxList(MainActivity main) {
        return main.BoxFragmentNew.getView().findViewById(R.id.listview);
    }

    /** Box row {@code pos} (1 = first box) tapped, its detail screen loaded. */
    static BoxListDetailsActivity openBox(MainActivity main, int pos) {
        clickRow(boxList(main).getRefreshableView(), pos);
        BoxListDetailsActivity detail = next(main, BoxListDetailsActivity.class);
        // Returns only once the questions have at least one child, so callers can read the detail
        // screen at once.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.recyclerview)).getChildCount() > 0);
        return detail;
    }

    /** The row at adapter position {@code pos}, once laid out. */
    static View row(AbsListView list, int pos) {
        idleUntil(() -> {
            // Each check moves the main looper clock on by 20 ms, so posted layout and delayed
            // work get a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A ListView holds only its visible rows, so the child index is pos minus the first
            // visible position. For example, pos 5 with first visible 2 is child 3. A height of 0
            // means the row is not laid out yet.
            return list.getChildCount() > pos - list.getFirstVisiblePosition() && list.getChildAt(pos - list.getFirstVisiblePosition()).getHeight() > 0;
        });
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void clickRow(AbsListView list, int pos) {
        // Passes the row view, position and id, so the list's item listener gets what a real tap
        // would give it.
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
    }

    static void waitCount(ListView list, int count) {
        idleUntil(() -> list.getCount() == count);
    }

    /** A finger drags the list up by 200px at its end and lifts; a second later the pull is over. */
    static void pullUp(PullToRefreshListView list) {
        // All four events share down time t. Each one is stamped t plus its offset.
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the list's bottom edge. With a height of 1000, y runs 990, 890, 790,
        // so the finger moves up toward the top.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}};
        for (int[] m : moves) {
            MotionEvent ev = MotionEvent.obtain(t, t + m[1], m[0], x, y - m[1], 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // One second of looper time lets the pull's callbacks and the loading they trigger run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view under {@code root} showing {@code text}. */
    static View withText(View root, String text) {
        // contentEquals compares by characters, so spanned text matches too. The search is
        // depth-first, parent before children, and returns null if nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof check in the loop condition stops plain views at once, since they have no
        // children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
