/*
 * Sends a POST through SimplePresenter while a local ProxyServer answers with a fixed body. The
 * test checks the request line the server recorded, including the user's token and the request
 * parameter. It checks that the full-screen status view appears at once and hides again. It also
 * checks that a status-1000 answer shows its msg as a toast and clears the stored token.
 */
package com.quatator.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.quatator.core.ProxyServer;
import com.quatator.core.R;
import com.quatator.core.base.BaseApplication;
import com.quatator.core.base.BaseBean;
import com.quatator.core.base.TestFragment;
import com.quatator.core.user.UserInfoManager;
import com.quatator.core.web.SimplePresenter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A BasePresenter request goes through HttpUtil to the local server, reached only as the proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpUtilTest {

    /** An answer bean as the app writes them: a Java subclass of BaseBean. */
    public static class Answer extends BaseBean {}

    @Test
    public void postReachesServerAndExpiredSessionLogsOut() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment synchronously, so requireView and the status view exist
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View status = fragment.requireView().findViewById(R.id.fragment_statusView);
        // The token set here must appear in the recorded request as token=t1, next to the page
        // parameter.
        UserInfoManager.Companion.getInstance().setToken("t1");
        // The body carries status 1000, the code the test expects to end the session.
        byte[] answer = "{\"status\":1000,\"msg\":\"请重新登录\"}".getBytes(StandardCharsets.UTF_8);

        try (ProxyServer server = new ProxyServer(answer)) {
            new SimplePresenter(fragment).requestData(HttpMethod.POST.INSTANCE,
                    Collections.singletonMap("page", 1), "book/list", LoadingType.Full, new Answer());
            // LoadingType.Full shows the status view synchronously, before any answer arrives.
            assertEquals(View.VISIBLE, status.getVisibility());
            // The answer is handled asynchronously, so this polls until a toast exists; waitFor
            // returns false if that never happens.
            assertTrue(ProxyServer.waitFor(() -> ShadowToast.getLatestToast() != null));
            assertEquals("POST http://203.0.113.10:8010/book/list token=t1 page=1", server.requests.get(0));
        }
        // Read after the server is closed: the toast uses a custom layout, so its text comes from
        // toastContent, not from the toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastContent);
        assertEquals("请重新登录", toast.getText().toString());
        assertEquals(View.GONE, status.getVisibility());
        // An expired session leaves the token as an empty string, not null.
        assertEquals("", UserInfoManager.Companion.getInstance().getToken());
    }
}
