/*
 * Checks the box tab reached after login. It covers the paged box list and its pull-up loading,
 * and the level popup that reloads the list. It also covers the shop button's view intent and the
 * AR button, which opens ARActivity with the targets fetched when the tab starts. Each test begins
 * with boxTab() and reads rows through the ListView inside boxList(main).
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.huibenbox.activity.ARActivity;
import com.mitaro.huibenbox.activity.BoxListDetailsActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.ar.ARInfo;
import com.mitaro.huibenbox.ar.GLView;
import com.mitaro.huibenbox.util.GetARImageModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The box tab's jobs, from MainActivity's box tab after login. */
public class BoxTabTest extends BoxAppTest {

    @Test
    public void listsPagesAndOpensBoxesOfTheUsersLevel() {
        MainActivity main = boxTab();
        PullToRefreshListView list = boxList(main);
        ListView rows = list.getRefreshableView();
        waitCount(rows, 6);                       // loading rows + the first page of four
        // The call waits until row 4, the first box, is laid out, so the screen text read next
        // includes it.
        row(rows, 4);
        assertTrue(screen(list).contains("The Hungry Cat\n作者:Kim Lo"));
        assertEquals("Pre-K", ((TextView) main.findViewById(R.id.stage_tv)).getText().toString());
        pullUp(list);
        // One pull-up loads the next page, and the item count goes from six to eight.
        waitCount(rows, 8);
        assertTrue(screen(list).contains("Bath Time"));
        // Row 4 and row 5 get different background shapes. Row 5 is the box beyond the user's
        // stage, as its click below shows.
        assertEquals(R.drawable.box_item_bg_shape, background(row(rows, 4)));
        assertEquals(R.drawable.box_item_bg_shape_n, background(row(rows, 5)));
        pullUp(list);
        // There is no further page, so a second pull only brings the toast that nothing more is
        // left.
        waitToast("没有更多了");

        // Clicking a box beyond the user's stage only toasts, and no activity is started.
        clickRow(rows, 5);
        waitToast("还未进行到这个阶段");
        assertNull(shadowOf(main).getNextStartedActivity());
        BoxListDetailsActivity detail = openBox(main, 1);
        // The detail screen receives the box id as a string extra and shows the box's title.
        assertEquals("1", detail.getIntent().getStringExtra("id"));
        assertEquals("The Hungry Cat", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void chosenLevelReloadsTheList() {
        MainActivity main = boxTab();
        ListView rows = boxList(main).getRefreshableView();
        waitCount(rows, 6);
        row(rows, 4);
        main.BoxFragmentNew.getView().findViewById(R.id.select_level_tv).performClick();
        // The level selector opens a popup window. The test waits on the application shadow until
        // the latest popup window exists and is showing.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Position 1 in the popup's list selects the K level, as the label asserted below shows.
        // The selection dismisses the popup and reloads the box list.
        clickRow(popup.getContentView().findViewById(R.id.listview), 1);
        assertFalse(popup.isShowing());
        assertEquals("K", ((TextView) main.BoxFragmentNew.getView().findViewById(R.id.select_level_tv)).getText().toString());
        // The reload is complete when the count drops to four. Row 2 is then laid out, and only
        // boxes of the new level appear.
        waitCount(rows, 4);
        row(rows, 2);
        assertTrue(screen(rows).contains("The Snow Day"));
        assertFalse(screen(rows).contains("The Hungry Cat"));
    }

    @Test
    public void shopButtonOpensItsLink() {
        MainActivity main = boxTab();
        // The shop link leaves the app as an ACTION_VIEW intent, so only the intent's action and
        // data are checked.
        main.BoxFragmentNew.getView().findViewById(R.id.iv_shopping).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://weidian.com/?userid=000000000&wfr=c", shop.getDataString());
    }

    @Test
    public void arButtonStartsTheSessionWithTheFetchedTargets() {
        // arInfoList is a static list shared across tests, so it is reset before login. Fetching
        // on the tab then fills it with two targets.
        GetARImageModel.arInfoList = new ArrayList<>();
        MainActivity main = boxTab();
        idleUntil(() -> GetARImageModel.arInfoList.size() == 2);
        main.BoxFragmentNew.getView().findViewById(R.id.tv_box_ar).performClick();
        ARActivity ar = next(main, ARActivity.class);
        // The GLView is the first child of the content frame. Its helloAR field holds the session,
        // and the session's targets and started flag are read by reflection.
        GLView view = (GLView) ((android.view.ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0);
        Object session = ReflectionHelpers.getField(view, "helloAR");
        List<ARInfo> targets = ReflectionHelpers.getField(session, "targets");
        assertEquals("Hungry Cat Card", targets.get(0).getARName());
        assertTrue(ReflectionHelpers.getField(session, "started"));
    }

    /**
     * Returns the drawable resource id that the row's background was created from, as recorded by
     * the drawable's shadow.
     */
    private static int background(View row) {
        return shadowOf(row.findViewById(R.id.item_rl_bg).getBackground()).getCreatedFromResId();
    }
}
