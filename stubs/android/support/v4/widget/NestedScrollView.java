package android.support.v4.widget;

/**
 * Stand-in for the Android support library class of this name, which no registry here serves.
 * refresh-layout-kernel 2.0.5 (SmartRefreshLayout) is built against the support library; this maps
 * the name to its AndroidX successor.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    /**
     * Only a Context constructor, unlike the support class, so it cannot be inflated from XML.
     */
    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}
