package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for PullToRefreshListView of Chris Banes' PullToRefresh library
 * (com.handmark.pulltorefresh), which no registry here serves; written from the app's callers. A
 * ListView with a loading row as its header (so item clicks arrive one position later, as the callers
 * expect) and another as its footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView header, footer;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        header = loadingRow(context);
        footer = loadingRow(context);
        listView.addHeaderView((View) header.getParent(), null, false);
        listView.addFooterView((View) footer.getParent(), null, false);
        return listView;
    }

    private static TextView loadingRow(Context context) {
        TextView text = new TextView(context);
        text.setText("Loading…");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(View.GONE);
        new FrameLayout(context).addView(text);
        return text;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int n = list.getChildCount();
        return n == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * The loading row just appears or disappears with its fixed text, whereas the library's
     * loading layout follows the finger during the drag and changes its label between pull,
     * release and refreshing; here nothing moves until the finger lifts.
     */
    @Override
    protected void showIndicator(boolean start, boolean show) {
        (start ? header : footer).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
