package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's design AppBarLayout, which no registry here serves (neither
 * is its successor in the material library). refresh-layout-kernel 2.0.5 (SmartRefreshLayout)
 * looks for one inside a CoordinatorLayout and listens to its offset. This is a plain vertical
 * LinearLayout whose children never scroll away: its scroll range is 0 and its offset never
 * changes, so a listener is never called.
 */
public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public final int getTotalScrollRange() {
        return 0;
    }
}
