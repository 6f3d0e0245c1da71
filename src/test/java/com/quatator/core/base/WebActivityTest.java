/*
 * Starts WebActivity with url and title extras. It checks that the title appears on the support
 * action bar and that the url is the last one the WebView loaded; the WebView is found as the
 * first child of the content frame.
 */
package com.quatator.core.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsUrlAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://app.example/agreement/userAgreement.html")
                .putExtra("title", "用户协议");
        // setup() runs create, start and resume, so the extras have been read by the time of the
        // assertions.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("用户协议", activity.getSupportActionBar().getTitle().toString());
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app.example/agreement/userAgreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
