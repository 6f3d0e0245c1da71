package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.view.HorizontalListView;

import org.junit.Test;

/**
 * The app's start, as the README runs it: LoginActivity, the launcher, logs in with the seeded
 * account, and MainActivity shows the library tab with this week's plan from the server stand-in.
 * It prints what each screen shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void logsInAndShowsThisWeeksPlan() {
        // The seeded account that the test server answers for.
        LoginActivity login = login("13800000000", "123456");
        System.out.println("== LoginActivity ==\n" + screen(login.getWindow().getDecorView()));
        MainActivity main = next(login, MainActivity.class);
        HorizontalListView books = main.findViewById(R.id.bookListView);
        // The plan arrives asynchronously, so the screen is read only after the book list has
        // items.
        idleUntil(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0);
        System.out.println("== MainActivity ==\n" + screen(main.getWindow().getDecorView()));
        assertTrue(main.libraryFragment.isVisible());
        assertTrue(((HorizontalListView) main.findViewById(R.id.videoListView)).getAdapter().getCount() > 0);
        assertTrue(((HorizontalListView) main.findViewById(R.id.listenListView)).getAdapter().getCount() > 0);
        // The week label comes from the plan that the server returns.
        assertEquals("WEEK1", ((android.widget.TextView) main.findViewById(R.id.tv_week)).getText().toString());
    }
}
