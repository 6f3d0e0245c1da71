/*
 * Checks how refreshListStatus in BaseListActivity and BaseListFragment feeds a page of items into
 * a RecyclerAdapter and a SmartRefreshLayout. It covers which finish call is made, when load-more
 * stays on, how the start offset moves, and what a failed call does to items already shown. The
 * Layout subclass logs the finish calls, so the assertions read them as one string. A 20-item page
 * leaves load-more on, while a 5-item page turns it off.
 */
package com.quatator.core.base;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quatator.core.base.adapter.RecyclerAdapter;
import com.quatator.core.web.SimplePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListTest {

    /** Records which finish call came and whether load-more is on. */
    static class Layout extends SmartRefreshLayout {
        final StringBuilder log = new StringBuilder();
        Layout(Context context) { super(context); }
        /**
         * Both overrides only log and return this, skipping SmartRefreshLayout's own finish
         * handling.
         */
        @Override public RefreshLayout finishRefresh(boolean ok) { log.append("refresh:").append(ok).append(' '); return this; }
        @Override public RefreshLayout finishLoadMore(boolean ok) { log.append("more:").append(ok).append(' '); return this; }
        /**
         * The protected mEnableLoadMore field shows whether refreshListStatus left load-more on.
         */
        String state() { return log + "loadMore=" + mEnableLoadMore; }
    }

    static class Adapter extends RecyclerAdapter<String> {
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps a plain TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getData().get(position));
        }
    }

    /** A list screen: a SmartRefreshLayout around a RecyclerView. */
    public static class ListActivity extends BaseListActivity<SimplePresenter, String> {
        /**
         * These fields are package-visible so that the test can reach the adapter, layout and list
         * after setup.
         */
        final Adapter adapter = new Adapter();
        Layout layout;
        RecyclerView recycler;
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            recycler = new RecyclerView(this);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(adapter);
            layout = new Layout(this);
            layout.addView(recycler);
            setContentView(layout);
        }
    }

    public static class ListFragment extends BaseListFragment<SimplePresenter, String> {
        /**
         * The fragment is never attached. Its layout id of 0 and empty hooks are never used, and
         * the test calls refreshListStatus on it directly.
         */
        @Override public SimplePresenter createPresenter() { return new SimplePresenter(this); }
        @Override public int getLayoutId() { return 0; }
        @Override public void initConfig() {}
        @Override public void initClick() {}
        @Override public void onClick(android.view.View v) {}
    }

    /**
     * nCopies gives an immutable 20-item page. subList(0, 5) makes the short page used below.
     */
    private final List<String> page = Collections.nCopies(20, "item");

    @Test
    public void activityShowsPagesLoadsMoreAndClearsOnFailedRefresh() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        Adapter adapter = list.adapter;
        Layout layout = list.layout;
        // At start 0 the call is a refresh: it logs refresh:true and moves start to 20.
        list.refreshListStatus(adapter, page, layout, true);
        // Idling lets the RecyclerView lay out its rows before the first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("item", ((TextView) list.recycler.getChildAt(0)).getText().toString());
        // At start 20 the same call is a load-more. It appends 5 items for 25 in all, logs
        // more:true, turns load-more off and leaves start at 20.
        list.refreshListStatus(adapter, page.subList(0, 5), layout, true);
        assertEquals("refresh:true more:true loadMore=false", layout.state());
        assertEquals(25, adapter.getItemCount());
        assertEquals(20, list.getStart());

        // Resetting start to 0 makes the next call a refresh. A failed refresh then empties the
        // adapter.
        list.setStart(0);
        list.refreshListStatus(adapter, page, layout, false);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void fragmentPagesOnAndKeepsItemsOnFailure() {
        Adapter adapter = new Adapter();
        Layout layout = new Layout(RuntimeEnvironment.getApplication());
        ListFragment list = new ListFragment();
        // A full first page logs refresh:true and keeps load-more on.
        list.refreshListStatus(adapter, page, layout, true);
        assertEquals("refresh:true loadMore=true", layout.state());
        list.refreshListStatus(adapter, page, layout, true);
        // A failed load-more at start 40 with a null list logs more:false and turns load-more off.
        // It keeps the 40 items and the start already reached.
        list.refreshListStatus(adapter, null, layout, false);
        assertEquals(40, adapter.getItemCount());
        assertEquals(40, list.getStart());
        assertEquals("refresh:true more:true more:false loadMore=false", layout.state());
    }
}
