/*
 * Walks from the my tab into MyDubbingActivity, pages through its pull-to-refresh list, recovers
 * from one failed page load, opens a row's detail and deletes that row with its swipe-menu button.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitaro.huibenbox.activity.DubbingDetailActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.MyDubbingActivity;

import org.junit.Test;

/** My dubbings, from the my tab: paged list, a row opens its detail, the swipe menu deletes. */
public class MyDubbingTest extends BoxAppTest {

    @Test
    public void listsPagesOpensAndDeletes() {
        MainActivity main = next(login("13800000000", "123456"), MainActivity.class);
        main.findViewById(R.id.my_rb).performClick();
        main.findViewById(R.id.my_audio_rl).performClick();
        MyDubbingActivity mine = next(main, MyDubbingActivity.class);
        PullToRefreshListView list = mine.findViewById(R.id.listview);
        ListView rows = list.getRefreshableView();
        waitCount(rows, 6);                        // loading rows + four of the five dubbings
        // The proxy port is saved so the real setting can be put back; pointing the proxy at port
        // 1 makes the next request fail.
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");   // the network is gone for one pull
        pullUp(list);
        waitToast("服务器异常");
        System.setProperty("http.proxyPort", proxyPort);
        // A failed pull must not advance the page, so the retry brings in the fifth dubbing and
        // six rows become seven.
        pullUp(list);                              // the same page is asked for again
        waitCount(rows, 7);
        assertTrue(screen(rows).contains("Big and Small"));

        // With the two loading rows ahead of it, index 2 is the first dubbing, the one whose title
        // the detail shows.
        row(rows, 2).findViewById(R.id.content).performClick();
        DubbingDetailActivity detail = next(mine, DubbingDetailActivity.class);
        assertEquals("myDubbing", detail.getIntent().getStringExtra("type"));
        assertEquals("My Red Ball", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        row(rows, 2).findViewById(R.id.btnDelete).performClick();
        waitToast("删除成功");
        // After the delete the count drops from seven back to six, and the remaining dubbing is
        // still listed.
        idleUntil(() -> rows.getCount() == 6 && screen(rows).contains("Big and Small"));
        assertFalse(screen(rows).contains("My Red Ball"));
    }
}
