/*
 * Runs StudyPlanActivity under Robolectric. Each test gets a MainActivity from library(...),
 * clicks its study_plan_ll view and takes the StudyPlanActivity that click starts. The tests then
 * check the week grid, the medal grid and rank, the reset and next-term buttons, the group page,
 * and the ChioseWeekActivity pages for single weeks. Lists that fill in later are waited on with
 * idleUntil before they are read. The weeks helper turns the grid into one string of x and -
 * marks, so a whole plan state fits in one assertion.
 */
package com.mitaro.huibenbox;

import static com.mitaro.huibenbox.LibraryTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitaro.huibenbox.activity.AudioActivity;
import com.mitaro.huibenbox.activity.ChioseWeekActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.SetUserInfoActivity;
import com.mitaro.huibenbox.activity.StudyPlanActivity;
import com.mitaro.huibenbox.activity.TxtActivity;
import com.mitaro.huibenbox.activity.VideoActivity;
import com.mitaro.huibenbox.activity.WebFullscreenActivity;
import com.mitaro.huibenbox.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

/** StudyPlanActivity and the week pages it opens, started from the library tab. */
public class StudyPlanTest extends AppTest {

    /**
     * The study_plan_ll click is what starts the plan screen, and next(...) returns that started
     * activity as StudyPlanActivity. The caller must pass the same MainActivity whose view gets
     * clicked.
     */
    private StudyPlanActivity plan(MainActivity main) {
        main.findViewById(R.id.study_plan_ll).performClick();
        return next(main, StudyPlanActivity.class);
    }

    /** A mark for each week of the grid: x done, - to come. */
    private static String weeks(StudyPlanActivity plan) {
        GridView grid = plan.findViewById(R.id.gridView);
        StringBuilder out = new StringBuilder();
        // Only the grid's current children are read. A grid that has not filled yet gives the
        // empty string, which is why callers first wait on the child count or on the whole string.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell counts as done only when its background was created from the green item
            // shape. Any other background reads as to come. shadowOf exposes the resource id the
            // drawable came from, which a plain Drawable does not report.
            boolean done = shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.studyplan_buttom_item_green_bg_shape;
            out.append(done ? 'x' : '-');
        }
        return out.toString();
    }

    @Test
    public void opensFromTheLibraryWithTheWeeksDoneAndToCome() {
        StudyPlanActivity plan = plan(library("13900000000", "654321"));
        // The grid fills after the activity starts. Reading it before it has twelve children would
        // see fewer weeks.
        idleUntil(() -> ((GridView) plan.findViewById(R.id.gridView)).getChildCount() == 12);
        // screen(...) output is newline-separated. Replacing each newline with a space leaves one
        // line that ends with a space after 12.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 ", screen(plan.findViewById(R.id.gridView)).replace('\n', ' '));
        // Three leading x marks mean weeks 1 to 3 show the green background for this account, and
        // weeks 4 to 12 do not.
        assertEquals("xxx---------", weeks(plan));
    }

    @Test
    public void medalsAndRank() throws Exception {
        // The leading 1 is followed by ten ids. With that history, the medal grid below is
        // expected to hold exactly one medal.
        seen(1, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110);
        StudyPlanActivity plan = plan(library("13800000000", "123456"));
        GridView medals = plan.findViewById(R.id.xunZhang_GridView);
        idleUntil(() -> medals.getChildCount() == 1);
        // The rank text is a label, a newline and then the rank number.
        assertEquals("当前排名 \n1", ((TextView) plan.findViewById(R.id.rank_tv)).getText().toString());
        assertEquals(R.mipmap.xunzhang_icon3, image((ImageView) medals.getChildAt(0)));
        // Clicking medal position 0 opens the xuanzhang_rl panel. The panel's intro image must
        // carry the same number as the medal icon it came from.
        medals.performItemClick(medals.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.xuanzhang_rl).getVisibility());
        assertEquals(R.mipmap.xunzhang_introduce_bg3, image(plan.findViewById(R.id.xunzhang_introduce_iv)));
        // Closing the panel through its 关闭 view must leave default_root_ll visible again.
        click(plan.findViewById(R.id.xuanzhang_rl), "关闭");
        assertEquals(View.VISIBLE, plan.findViewById(R.id.default_root_ll).getVisibility());
    }

    @Test
    public void resetStartsAgainAtWeekOneAndRefreshesTheLibrary() {
        MainActivity main = library("13900000000", "654321");
        StudyPlanActivity plan = plan(main);
        // click(...) gets the whole decor view and the label 重置计划, so the button is looked up by
        // its text on this window.
        click(plan.getWindow().getDecorView(), "重置计划");
        // After the reset only week 1 keeps the green mark, and every later week reads as to come.
        idleUntil(() -> weeks(plan).equals("x-----------"));
        // The 重置成功 dialog is confirmed before the library's week label is checked.
        click(dialog("重置成功").getWindow().getDecorView(), "确定");
        TextView week = main.findViewById(R.id.tv_week);
        // The MainActivity from the start of this test reflects the reset. Its tv_week reads WEEK1
        // and ll_items lists the six titles for that week.
        idleUntil(() -> week.getText().toString().equals("WEEK1"));
        assertEquals("The Busy Hen\nBear in the Woods\nStar Count\nRide the Bus\nLittle Star Song\nRain Rain\n",
                screen(main.findViewById(R.id.ll_items)));
    }

    @Test
    public void groupPageShowsTheBabysPage() throws Exception {
        StudyPlanActivity plan = plan(library("13900000000", "654321"));
        click(plan.getWindow().getDecorView(), "绘本圈");
        WebFullscreenActivity web = next(plan, WebFullscreenActivity.class);
        // The WebView is taken as the first child of android.R.id.content. This holds only while
        // WebFullscreenActivity puts the WebView there directly.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The babyid query value is the id of the baby the plan belongs to.
        assertEquals("http://admin.picturebook.example/hbAdmin/shareBaby.html?babyid=2", shadowOf(page).getLastLoadedUrl());
        // The loaded URL is fetched with java.net.URL, and its body is decoded as UTF-8. The body
        // must contain the baby's name as a heading.
        try (java.io.InputStream in = new java.net.URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>Tom</h1>"));
        }
    }

    @Test
    public void nextTermOpensAfterWeekTwelveAndStartsAgainAtWeekOne() {
        MainActivity main = library("13900000000", "654321");
        click(plan(main).getWindow().getDecorView(), "开启下期");
        // From the plan reached through the library, 开启下期 is refused with this alert and opens
        // nothing.
        assertEquals("本学期计划未进行完，无法开启下期计划", alert());
        // A second StudyPlanActivity is built straight from an Intent carrying whichWeek 12,
        // skipping the library click, so the button acts as it would in the last week.
        StudyPlanActivity last = Robolectric.buildActivity(StudyPlanActivity.class,
                new Intent(main, StudyPlanActivity.class).putExtra("whichWeek", 12)).setup().get();
        click(last.getWindow().getDecorView(), "开启下期");
        SetUserInfoActivity term = next(last, SetUserInfoActivity.class);
        // The next-term form opens already filled with the current baby's nickname.
        assertEquals("Tom", ((TextView) term.findViewById(R.id.baby_nickname_et)).getText().toString());
        click(term.getWindow().getDecorView(), "保存");
        // Saving the form leads back to a MainActivity, whose week label is then awaited.
        TextView week = next(term, MainActivity.class).findViewById(R.id.tv_week);
        idleUntil(() -> week.getText().toString().equals("WEEK1"));   // Tom was in week 3
        // After the new term the current baby keeps its nickname, and the user's baby list holds
        // two entries.
        assertEquals("Tom", Constant.baby.getBaby_nickname());
        assertEquals(2, Constant.user.getBaby_list().size());
    }

    /**
     * Searches every fragment the support fragment manager holds for the one whose position
     * argument equals week. Only pages the pager has already created can be found. Any other week
     * fails with an AssertionError naming that week.
     */
    private static View week(ChioseWeekActivity page, int week) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == week) return f.getView();
        }
        throw new AssertionError("no page for week " + week);
    }

    @Test
    public void weekTwelvePageShowsItsIconAndItems() {
        StudyPlanActivity plan = plan(library("13900000000", "654321"));
        GridView grid = plan.findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 12);
        // Grid index 11 is the twelfth cell, week 12.
        grid.performItemClick(grid.getChildAt(11), 11, 11);
        View twelve = week(next(plan, ChioseWeekActivity.class), 0);   // the fragment's position for week 12
        assertEquals(R.mipmap.week12, image(twelve.findViewById(R.id.title_icon_iv)));
        // The week 12 page shows a single item.
        assertEquals("Goodbye Party\n", screen(twelve));
    }

    @Test
    public void weekPageShowsItsTilesAndLockedWeeksAreDimmed() {
        MainActivity main = library("13900000000", "654321");
        StudyPlanActivity plan = plan(main);
        GridView grid = plan.findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() == 12);
        // Grid index 1 is week 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ChioseWeekActivity weekPage = next(plan, ChioseWeekActivity.class);
        ViewPager pager = weekPage.findViewById(R.id.viewpager);
        // The pager is zero-based, so item 1 is week 2. The fragment's position argument, by
        // contrast, is 2 here, 4 for week 4 and 0 for week 12.
        assertEquals(1, pager.getCurrentItem());
        View two = week(weekPage, 2);
        assertEquals("The Moon Boat\nHello Animals\nDucks Go Out\n", screen(two));
        // An alpha of 1 marks a week the plan has reached. Week 4 below, not yet reached, is
        // dimmed to 0.3.
        assertEquals(1f, two.findViewById(R.id.read_one_iv).getAlpha(), 0);
        // The read, watch and listen tiles each start their own activity: TxtActivity with the
        // first title, VideoActivity, and AudioActivity showing the third title.
        two.findViewById(R.id.read_one_iv).performClick();
        assertEquals("The Moon Boat", ((TextView) next(weekPage, TxtActivity.class).findViewById(R.id.title_tv)).getText().toString());
        two.findViewById(R.id.watch_one_iv).performClick();
        next(weekPage, VideoActivity.class);
        two.findViewById(R.id.listen_one_iv).performClick();
        assertTrue(screen(next(weekPage, AudioActivity.class).getWindow().getDecorView()).contains("Ducks Go Out"));

        Gallery strip = weekPage.findViewById(R.id.week_list);
        // The click passes child 0 but position 4. The pager then moves to item 3, which shows
        // that the strip's listener goes by the position argument and not by the child view.
        strip.performItemClick(strip.getChildAt(0), 4, 4);
        idleUntil(() -> pager.getCurrentItem() == 3);
        View four = week(weekPage, 4);
        assertEquals("Sock Hunt\n", screen(four));
        // Week 4 is past the current week, so its tiles are drawn at 0.3 alpha. The small delta
        // allows for float rounding.
        assertEquals(0.3f, four.findViewById(R.id.read_one_iv).getAlpha(), 0.001);
        four.findViewById(R.id.read_one_iv).performClick();
        // Tapping a dimmed tile only shows this alert, and no activity is started.
        assertEquals("学习计划还未进行到这个星期", alert());
        assertNull(shadowOf(weekPage).getNextStartedActivity());
    }
}
