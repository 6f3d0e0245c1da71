/*
 * Logs in with the seeded account and checks the library tab. It covers the baby header and week
 * progress, the drag that brings back the sections, and this week's plan opening books, videos and
 * audio. It also covers the auto-turning banner, keyword, level and hot-word search, and
 * collecting a book. seen and count call the admin domain endpoint directly over HTTP, outside the
 * app, to set up or read a baby's view counts.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitaro.huibenbox.activity.AudioActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.TxtActivity;
import com.mitaro.huibenbox.activity.VideoActivity;
import com.mitaro.huibenbox.view.HorizontalListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.jzvd.Jzvd;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The library tab, MainActivity's first tab after login; its helpers serve the other library tests. */
public class LibraryTabTest extends AppTest {
    /**
     * Expected media URLs are this prefix plus a file name.
     */
    static final String MEDIA = "http://img.picturebook.example/media/";

    /** Logs in and waits for this week's plan on the library tab. */
    static MainActivity library(String account, String password) {
        // The plan counts as loaded once the book strip has at least one child view.
        MainActivity main = next(login(account, password), MainActivity.class);
        HorizontalListView books = main.findViewById(R.id.bookListView);
        idleUntil(() -> books.getChildCount() > 0);
        return main;
    }

    static void tap(View root, int listId, int position) {
        HorizontalListView list = root.findViewById(listId);
        // The position is used as the child index, the item position and the item id alike.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Clicks the visible view that shows this text. */
    static void click(View root, String text) {
        // Fails with the missing text in the message when no matching view handled a click.
        assertTrue("no " + text, clickText(root, text));
    }

    /**
     * Searches depth-first in child order and stops at the first TextView whose text matches and
     * whose performClick returned true. If a match's click is not handled, the search carries on
     * to later children.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String alert() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Waits until an alert dialog exists, then returns its message as a plain string.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static int image(ImageView view) {
        // Gives the resource id the image view's drawable was created from, so a test can compare
        // it with mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The latest dialog, once it shows this text. */
    static Dialog dialog(String text) {
        // The text may be anywhere in the dialog, since the whole decor view's text is searched.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The baby has viewed these resources earlier (addcount, as the app reports a view). */
    static void seen(int babyId, int... resIds) throws Exception {
        // Sends one addcount request per resource id and reads each response to the end. Only the
        // server-side effect matters, so the body is discarded.
        for (int id : resIds) {
            try (InputStream in = new URL("http://admin.picturebook.example/hbAdmin/domain?do=addcount&res_type=4&baby_id="
                    + babyId + "&res_id=" + id).openStream()) {
                in.readAllBytes();
            }
        }
    }

    /** A count that babyResCount gives for the baby (audioCount, videoCount, bookCount). */
    static int count(int babyId, String field) {
        try (InputStream in = new URL("http://admin.picturebook.example/hbAdmin/domain?do=babyResCount&baby_id=" + babyId).openStream()) {
            // Parses the response as UTF-8 JSON and reads the named integer from its data object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getInt(field);
        } catch (Exception e) {
            // Any network or parsing failure becomes an AssertionError, so callers need no checked
            // exception and can call this inside a lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeShowsBabyBackgroundAndWeek() {
        MainActivity main = library("13800000000", "123456");
        View page = main.libraryFragment.getView();
        ImageView avatar = main.findViewById(R.id.avatar_iv);
        // The page background and the avatar become BitmapDrawables only once their images have
        // loaded, so the text checks wait for both.
        idleUntil(() -> page.getBackground() instanceof BitmapDrawable && avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("Lily", ((TextView) main.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals("WEEK1", ((TextView) main.findViewById(R.id.tv_week)).getText().toString());
        // In week 1 the progress bar stands at 1.
        assertEquals(1, ((ProgressBar) main.findViewById(R.id.weekProgressBar)).getProgress());
    }

    @Test
    public void dragUpThenDownShowsTheSectionsAgain() {
        MainActivity main = library("13800000000", "123456");
        View page = main.libraryFragment.getView();
        // The listener is taken from View's private mListenerInfo, so the gesture reaches it
        // directly and bypasses touch dispatch.
        View.OnTouchListener drag = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnTouchListener");
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        float[] ys = {100, 80, 95};                              // up 20 px, then down 15 px
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], 10, ys[i] + 300, 0);   // 300 px down the screen
            // setLocation moves only the view-relative position to ys[i], and the raw position
            // keeps the 300 px offset given to obtain.
            event.setLocation(10, ys[i]);
            drag.onTouch(page, event);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.space).getVisibility());
    }

    @Test
    public void thisWeeksPlanOpensBookVideoAndAudio() {
        MainActivity main = library("13800000000", "123456");
        assertEquals("The Busy Hen\nBear in the Woods\nStar Count\nRide the Bus\nLittle Star Song\nRain Rain\n",
                screen(main.findViewById(R.id.ll_items)));
        // Position 1 of the book strip opens the second book, whose title then shows on the book
        // screen.
        tap(main.getWindow().getDecorView(), R.id.bookListView, 1);
        TxtActivity book = next(main, TxtActivity.class);
        assertEquals("Bear in the Woods", ((TextView) book.findViewById(R.id.title_tv)).getText().toString());
        tap(main.getWindow().getDecorView(), R.id.videoListView, 0);
        Jzvd player = next(main, VideoActivity.class).findViewById(R.id.video_player);
        assertEquals(MEDIA + "video201.mp4", player.jzDataSource.getCurrentUrl());
        // The player has left its normal state, so opening the screen starts playback.
        assertNotEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
        tap(main.getWindow().getDecorView(), R.id.videoListView, 1);   // the next video ends the first
        assertEquals(MEDIA + "video202.mp4", ((Jzvd) next(main, VideoActivity.class).findViewById(R.id.video_player)).jzDataSource.getCurrentUrl());
        // The count is read from the server through count(), not from the app. It reaches two,
        // once for each video opened.
        idleUntil(() -> count(1, "videoCount") == 2);   // each video watched counts once
        tap(main.getWindow().getDecorView(), R.id.listenListView, 1);
        AudioActivity audio = next(main, AudioActivity.class);
        assertTrue(screen(audio.getWindow().getDecorView()).contains("Rain Rain"));
    }

    @Test
    public void bannerTurnsAndOpensTheLinkedResource() {
        MainActivity main = library("13800000000", "123456");
        // The banner's ViewPager is its first child, and it holds two pages.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.convenientbanner)).getChildAt(0);
        idleUntil(() -> pager.getChildCount() == 2);
        assertEquals(0, pager.getCurrentItem());
        // Five seconds of main-looper time turn the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks whichever child page shows exactly this text, since the child order need not
            // follow the page order.
            if (screen(pager.getChildAt(i)).equals("Sing Little Star Song\n")) pager.getChildAt(i).performClick();
        }
        AudioActivity audio = next(main, AudioActivity.class);
        assertTrue(screen(audio.getWindow().getDecorView()).contains("Little Star Song"));
    }

    @Test
    public void searchesByKeywordLevelAndHotKeyword() {
        MainActivity main = library("13800000000", "123456");
        View root = main.getWindow().getDecorView();
        TextView keyword = main.findViewById(R.id.et_search);
        main.findViewById(R.id.search_iv).performClick();
        // The hot keywords appear once the search icon has opened the search panel.
        idleUntil(() -> screen(main.findViewById(R.id.ll_hot_label)).equals("Hen\nStar\nBus\nMoon\n"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());
        // Sending an empty search box raises an alert instead of running a search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", alert());
        keyword.setText("star song");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> screen(main.findViewById(R.id.ll_items)).equals("Little Star Song\n"));

        main.findViewById(R.id.select_level_tv).performClick();
        // The level popup is taken from the application shadow, and its K item is tapped, which
        // relabels the selector.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.k_tv).performClick();
        assertEquals("K", ((TextView) main.findViewById(R.id.select_level_tv)).getText().toString());
        keyword.setText("bus");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // With level K set, the same kind of keyword search yields a single result.
        idleUntil(() -> screen(main.findViewById(R.id.ll_items)).equals("Ride the Bus\n"));

        // Tapping a hot keyword searches for that word.
        click(root, "Moon");
        idleUntil(() -> screen(main.findViewById(R.id.ll_items)).equals("The Moon Boat\n"));
    }

    @Test
    public void collectionTabShowsWhatWasCollected() {
        MainActivity main = library("13800000000", "123456");
        tap(main.getWindow().getDecorView(), R.id.bookListView, 0);
        TxtActivity book = next(main, TxtActivity.class);
        ImageView collect = book.findViewById(R.id.iv_collect);
        // Once the book's collected state has loaded, the icon shows the not-collected mipmap, and
        // one click turns it to collected.
        idleUntil(() -> image(collect) == R.mipmap.collection_no);
        collect.performClick();
        idleUntil(() -> image(collect) == R.mipmap.collection_ok);
        book.finish();

        // The collection icon then lists only the book collected above, and tapping it opens that
        // book again.
        main.findViewById(R.id.collection_iv).performClick();
        idleUntil(() -> screen(main.findViewById(R.id.ll_items)).equals("The Busy Hen\n"));
        tap(main.getWindow().getDecorView(), R.id.bookListView, 0);
        assertEquals("The Busy Hen", ((TextView) next(main, TxtActivity.class).findViewById(R.id.title_tv)).getText().toString());
    }
}
