/*
 * Drives the book screen: its two pages with their counts from the server, and paging by swipes on
 * the sliding menu. It also covers playing the book's video, where a cancelled result brings a
 * medal dialog when this is the tenth book seen, and collect and share. Each test logs in, opens
 * the first book of the week's plan and waits on screen text.
 */
package com.mitaro.huibenbox;

import static com.mitaro.huibenbox.LibraryTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.TxtActivity;
import com.mitaro.huibenbox.activity.VideoPlayActivity;
import com.mitaro.huibenbox.view.SlidingMenu;

import java.time.Duration;

import cn.jzvd.Jzvd;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** TxtActivity, the book opened from this week's plan on the library tab. */
public class BookTest extends AppTest {

    /** The Busy Hen, the first book of the plan. */
    private static TxtActivity book() {
        MainActivity main = library("13800000000", "123456");
        tap(main.getWindow().getDecorView(), R.id.bookListView, 0);
        return next(main, TxtActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Horizontal drag at y = 100: a down, ten evenly spaced moves 10 ms apart, and an up at 120
     * ms; from 50 to 600 each step moves 55 px.
     */
    private static void swipe(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void pagesShowTheBookWithViewAndCollectionCounts() {
        TxtActivity book = book();
        // The counts arrive from the server after the screen opens.
        idleUntil(() -> text(book, R.id.browse_number_tv).equals("25人观看") && text(book, R.id.collection_number_tv).equals("0人收藏"));
        View menu = book.findViewById(R.id.slidingmenu);
        // The expected text lists the menu page and then the reading page, because both are in the
        // menu view's tree.
        assertEquals("The Busy Hen\n作者/绘者:Ann Lee\n3-5\nL1\n        A hen plants wheat and bakes bread, and finds out who helps.\n25人观看\n0人收藏\n"
                + "The Busy Hen\nWho will help me plant the wheat?\nNot I, said the dog.\n播放\n", screen(menu));
        assertEquals("2/2", text(book, R.id.tv_page));   // it opens on the reading page
        // Dragging right pulls the first page in.
        swipe(menu, 50, 600);
        assertEquals("1/2", text(book, R.id.tv_page));
        ((SlidingMenu) menu).switchMenu();                      // after the drag open, it closes
        // Lets the closing scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.getScrollX() > 0);
        // Dragging left returns to the reading page.
        swipe(menu, 600, 50);
        assertEquals("2/2", text(book, R.id.tv_page));
    }

    @Test
    public void videoReportsTheViewAndTheTenthBookEarnsAMedal() throws Exception {
        // Seeds nine earlier books, 102 to 110, so that this book, 101, is the tenth.
        seen(1, 102, 103, 104, 105, 106, 107, 108, 109, 110);
        TxtActivity book = book();
        click(book.getWindow().getDecorView(), "播放");
        VideoPlayActivity video = next(book, VideoPlayActivity.class);
        Jzvd player = video.findViewById(R.id.video_player);
        // The player gets the book's video URL.
        assertEquals(MEDIA + "book101.mp4", player.jzDataSource.getCurrentUrl());
        video.finish();
        // Hands back a cancelled result, as leaving the video would; after that the medal dialog
        // appears.
        shadowOf(book).receiveResult(video.getIntent(), Activity.RESULT_CANCELED, null);
        // The dialog is found by its confirm button text, and its icon shows the medal.
        ImageView medal = dialog("确定").findViewById(R.id.icon_iv);
        assertEquals(R.mipmap.xunzhang3_1, image(medal));
    }

    @Test
    public void collectUncollectAndShare() {
        TxtActivity book = book();
        ImageView collect = book.findViewById(R.id.iv_collect);
        idleUntil(() -> image(collect) == R.mipmap.collection_no);
        collect.performClick();
        // Collecting also raises the shown count from 0 to 1.
        idleUntil(() -> image(collect) == R.mipmap.collection_ok && text(book, R.id.collection_number_tv).equals("1人收藏"));
        collect.performClick();
        idleUntil(() -> image(collect) == R.mipmap.collection_no && text(book, R.id.collection_number_tv).equals("0人收藏"));

        click(book.getWindow().getDecorView(), "分享");
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("The Busy Hen\n快来绘本树app读这本书吧！", share.getTitle().toString());
        // The message begins with the description, followed by the share link for the book's
        // video.
        assertTrue(share.getMessage().toString().startsWith("A hen plants wheat and bakes bread, and finds out who helps.\n"
                + "http://admin.example/hbAdmin/shareVideo.html?boxapp=1&video=" + MEDIA + "book101.mp4"));
    }
}
