/*
 * Shows an AdDialog built from an AdModel parsed by fastjson. It checks that the image URL is
 * requested over HTTP, that tapping the image starts WebActivity with toUrl, and that tv_close
 * removes the dialog. A second part recreates the host activity while the dialog is shown and
 * checks that the restored dialog still opens the same page. ProxyServer answers the image
 * requests with empty bodies.
 */
package com.quatator.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.quatator.core.ProxyServer;
import com.quatator.core.R;
import com.quatator.core.base.WebActivity;
import com.quatator.core.model.AdModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    @Test
    public void showsImageOpensPageAndCloses() throws Exception {
        AdModel ad = com.alibaba.fastjson.JSON.parseObject(
                "{\"showUrl\":\"http://ad.example/a.png\",\"toUrl\":\"http://ad.example/page\"}", AdModel.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty answer is enough, because only the image request itself is checked.
        try (ProxyServer server = new ProxyServer(new byte[0])) {
            new AdDialog(ad).show(activity.getSupportFragmentManager(), "ad");
            shadowOf(Looper.getMainLooper()).idle();
            // The image request arrives from another thread, so waitFor keeps idling the main
            // looper until the server has logged it.
            assertTrue(ProxyServer.waitFor(() -> !server.requests.isEmpty()));
            // The request line holds the absolute image URL because the request came through the
            // proxy.
            assertTrue(server.requests.get(0).startsWith("GET http://ad.example/a.png "));
        }
        // The server is already closed here. The dialog is looked up by the tag it was shown with.
        AdDialog dialog = (AdDialog) activity.getSupportFragmentManager().findFragmentByTag("ad");

        dialog.requireView().findViewById(R.id.iv_ad).performClick();
        // The image tap starts the activity from the host, so the host's shadow records it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://ad.example/page", started.getStringExtra("url"));

        dialog.requireView().findViewById(R.id.tv_close).performClick();
        // Idling lets the dismissal run before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ad"));

        // A dialog shown while the activity is recreated comes back with its ad.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        try (ProxyServer server = new ProxyServer(new byte[0])) {
            new AdDialog(ad).show(controller.get().getSupportFragmentManager(), "ad");
            shadowOf(Looper.getMainLooper()).idle();
            // recreate() destroys the activity and builds a new one. The fragment manager restores
            // the shown dialog there, and activity now points to the new instance.
            activity = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog = (AdDialog) activity.getSupportFragmentManager().findFragmentByTag("ad");
        dialog.requireView().findViewById(R.id.iv_ad).performClick();
        // The restored dialog still opens the ad's toUrl, so the ad survives recreation.
        assertEquals("http://ad.example/page", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
