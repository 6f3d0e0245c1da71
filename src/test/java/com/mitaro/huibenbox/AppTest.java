package com.mitaro.huibenbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.util.Constant;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Runs the app as its host would: the server stand-in answers as the HTTP proxy, and screens are
 * started and driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back.
        server = StandInServer.start(0);
        // The JVM proxy properties send the app's plain HTTP requests to the test server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Clearing the proxy and the logged-in user and baby lets the next test start logged out.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Constant.user = null;
        Constant.baby = null;
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep each make the ten seconds; each round first runs the main
        // looper's pending work.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            // Idling runs main-thread work, such as posted HTTP answers, between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that {@code from} starts and starts it as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        // setup takes the new activity through create, start and resume, as the system would.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The login screen filled in, with the agreement accepted, login pressed. */
    public static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone_et)).setText(account);
        ((TextView) login.findViewById(R.id.password_et)).setText(password);
        // The agreement box is ticked before login is pressed.
        login.findViewById(R.id.login_cb).performClick();
        login.findViewById(R.id.next_tv).performClick();
        return login;
    }

    /** The texts a person sees on the screen, one a line. */
    public static String screen(View view) {
        // Hidden or gone views are left out, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
