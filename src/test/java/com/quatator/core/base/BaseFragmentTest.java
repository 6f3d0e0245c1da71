/*
 * Attaches TestFragment to a bare AppCompatActivity and checks how BaseFragment's status view
 * switches between hidden, loading and net-error panels as showLoading, onFail and hideLoading are
 * called. The states are read as a three-letter visibility string. The fragment is then detached,
 * and every status callback is called with no view present; the test passes only if none of them
 * throws.
 */
package com.quatator.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.quatator.core.R;
import com.quatator.core.net.LoadingType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** Visibility of the status view, its net-error panel and its loading panel, as "V" or "-". */
    private static String states(View root) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.fragment_statusView, R.id.view_net_error, R.id.view_loading}) {
            s.append(root.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-");
        }
        return s.toString();
    }

    @Test
    public void contentAndStatusStates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        // The content from getLayoutId, toast_view, is inflated inside the base container, so
        // toastContent is found there.
        assertNotNull(fragment.getBaseContainer().findViewById(R.id.toastContent));
        assertEquals("---", states(root));

        fragment.showLoading(LoadingType.Full);
        // Full loading shows the status view and its loading panel, with the error panel hidden.
        assertEquals("V-V", states(root));
        // onFail swaps the loading panel for the net-error panel.
        fragment.onFail(null);
        assertEquals("VV-", states(root));
        // DIALOG loading gives the same visible panels here as Full.
        fragment.showLoading(LoadingType.DIALOG);
        assertEquals("V-V", states(root));
        fragment.hideLoading();
        // After hideLoading only the status view itself is checked, and it must be hidden.
        assertEquals("-", states(root).substring(0, 1));

        // Callbacks that arrive once the view is gone but the fragment lives on do nothing.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching destroys the view but keeps the fragment, so getView is null from here on.
        assertNull(fragment.getView());
        fragment.showLoading(LoadingType.Full);
        fragment.onFail(null);
        fragment.onError(null, null);
        fragment.hideLoading();
        fragment.cancelLoading();
        fragment.cancelGifLoading();
    }
}
