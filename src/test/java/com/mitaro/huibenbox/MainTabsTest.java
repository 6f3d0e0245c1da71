/*
 * Drives MainActivity through Robolectric after the seeded account logs in, and checks tab
 * switching, the server's session check, the start-up ad dialog and the online-class tab. Each
 * test starts from main(), which waits until the book list has rows, so that later assertions run
 * against a loaded screen. The session test logs the same account in again with a direct HTTP call
 * to the local server, so the app's next request finds that its token has been replaced.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hexmeet.hjt.call.AnonymousJoinMeetActivity;
import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.view.HorizontalListView;
import com.quatator.core.base.WebActivity;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The main screen's jobs: tabs, the session check, the start-up ad and the class tab. */
public class MainTabsTest extends AppTest {

    /** Logged in as the seeded user, the library's plan loaded. */
    private static MainActivity main() {
        MainActivity main = next(login("13800000000", "123456"), MainActivity.class);
        HorizontalListView books = main.findViewById(R.id.bookListView);
        // An adapter alone is not enough, because the plan is loaded only once the list has at
        // least one row; the null check comes first so getCount is never called on a missing
        // adapter.
        idleUntil(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0);
        return main;
    }

    @Test
    public void eachTabShowsItsFragmentOnly() {
        MainActivity main = main();
        // tabs[i] and pages[i] must stay paired by index; the class page is looked up through the
        // fragment manager by its container id.
        int[] tabs = {R.id.box_rb, R.id.box_online_class, R.id.my_rb, R.id.library_rb};
        Fragment[] pages = {main.BoxFragmentNew, main.getSupportFragmentManager().findFragmentById(R.id.class_fragment),
                main.myFragment, main.libraryFragment};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Clicks commit fragment transactions that are posted to the main looper; without
            // idling, isVisible would still reflect the previous tab.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.length; j++) {
                // For example, with i = 1 only the class page may be visible and only its button
                // checked; every other pair must be false.
                assertEquals(i == j, pages[j].isVisible());
                assertEquals(i == j, ((RadioButton) main.findViewById(tabs[j])).isChecked());
            }
        }
    }

    @Test
    public void tabChangeAfterLoginElsewhereLogsOut() throws Exception {
        MainActivity main = main();
        // Proxy.NO_PROXY bypasses the http proxy properties, so this second login goes straight to
        // the local port, as if from another device.
        URL elsewhere = new URL("http://127.0.0.1:" + server.port() + "/hbAdmin/domain?do=loginBox&shibiema=13800000000&login_pass=123456");
        HttpURLConnection connection = (HttpURLConnection) elsewhere.openConnection(Proxy.NO_PROXY);
        assertEquals(200, connection.getResponseCode());
        // The tab click runs the session check, which now sees the old token as replaced.
        main.findViewById(R.id.box_rb).performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(Constant.user);
        assertEquals("账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpAdOpensItsPage() {
        MainActivity main = main();
        DialogFragment[] ad = new DialogFragment[1];
        // The one-element array carries the fragment out of the lambda, because a lambda can
        // capture only effectively final locals.
        idleUntil(() -> (ad[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ad")) != null);
        ad[0].requireView().findViewById(R.id.iv_ad).performClick();
        assertEquals(StandInServer.MEDIA + "ad1.html", next(main, WebActivity.class).getIntent().getStringExtra("url"));
        ad[0].requireView().findViewById(R.id.tv_close).performClick();
        // Closing must remove the tagged dialog; idling waits for the dismissal to finish.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ad") == null);
    }

    @Test
    public void classTabShowsCodeAndJoins() {
        MainActivity main = main();
        main.findViewById(R.id.box_online_class).performClick();
        TextView code = main.findViewById(R.id.hjt_class_code);
        // The class code arrives asynchronously from the server, so the test waits for the text
        // instead of reading it once.
        idleUntil(() -> "8675309".equals(code.getText().toString()));
        assertEquals("Lily", ((TextView) main.findViewById(R.id.hjt_name)).getText().toString());
        main.findViewById(R.id.hjt_join).performClick();
        Activity meeting = next(main, AnonymousJoinMeetActivity.class);
        assertEquals("In class 8675309 as Lily\n", screen(meeting.getWindow().getDecorView()));
    }

    @Test
    public void webInviteJoinsAtStart() {
        // A logged-in session must exist first; the second MainActivity is then built directly
        // with the invite extra.
        next(login("13800000000", "123456"), MainActivity.class);
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_web_invite", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, invite).setup().get();
        // With key_web_invite true, the meeting screen is expected to open without any tap.
        next(main, AnonymousJoinMeetActivity.class);
    }
}
