package android.support.v7.view;

/**
 * Stand-in for the Android support library class of this name, which no registry here serves.
 * jiaozivideoplayer 6.4.1's JZUtils tests a context for it; this maps the name to its AndroidX
 * successor.
 */
public class ContextThemeWrapper extends androidx.appcompat.view.ContextThemeWrapper {
}
