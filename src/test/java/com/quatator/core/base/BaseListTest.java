package com.quatator.core.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.quatator.core.base.adapter.RecyclerAdapter;
import com.quatator.core.web.SimplePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListTest {

    /** Records which finish call came and whether load-more is on. */
    static class Layout extends SmartRefreshLayout {
        final StringBuilder log = new StringBuilder();
        Layout(Context context) { super(context); }
        @Override public RefreshLayout finishRefresh(boolean ok) { log.append("refresh:").append(ok).append(' '); return this; }
        @Override public RefreshLayout finishLoadMore(boolean ok) { log.append("more:").append(ok).append(' '); return this; }
        String state() { return log + "loadMore=" + mEnableLoadMore; }
    }

    static class Adapter extends RecyclerAdapter<String> {
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
    }

    public static class ListActivity extends BaseListActivity<SimplePresenter, String> {}

    public static class ListFragment extends BaseListFragment<SimplePresenter, String> {
        @Override public SimplePresenter createPresenter() { return new SimplePresenter(this); }
        @Override public int getLayoutId() { return 0; }
        @Override public void initConfig() {}
        @Override public void initClick() {}
        @Override public void onClick(android.view.View v) {}
    }

    private final Adapter adapter = new Adapter();
    private final Layout layout = new Layout(RuntimeEnvironment.getApplication());
    private final List<String> page = Collections.nCopies(20, "item");

    @Test
    public void activityRefreshesLoadsMoreAndClearsOnFailedRefresh() {
        ListActivity list = new ListActivity();
        list.refreshListStatus(adapter, page, layout, true);
        list.refreshListStatus(adapter, page.subList(0, 5), layout, true);
        assertEquals("refresh:true more:true loadMore=false", layout.state());
        assertEquals(25, adapter.getItemCount());
        assertEquals(20, list.getStart());

        list.setStart(0);
        list.refreshListStatus(adapter, page, layout, false);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void fragmentPagesOnAndKeepsItemsOnFailure() {
        ListFragment list = new ListFragment();
        list.refreshListStatus(adapter, page, layout, true);
        assertEquals("refresh:true loadMore=true", layout.state());
        list.refreshListStatus(adapter, page, layout, true);
        list.refreshListStatus(adapter, null, layout, false);
        assertEquals(40, adapter.getItemCount());
        assertEquals(40, list.getStart());
        assertEquals("refresh:true more:true more:false loadMore=false", layout.state());
    }
}
