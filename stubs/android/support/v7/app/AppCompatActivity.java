package android.support.v7.app;

/**
 * Stand-in for the Android support library class of this name, which no registry here serves.
 * jiaozivideoplayer 6.4.1 is built against the support library: JZUtils tests a context for this
 * class (and ContextThemeWrapper) before it falls back to the plain Activity, so the name must
 * load. This maps it to its AndroidX successor; the app's screens are AndroidX ones, so jzvd takes
 * its Activity path.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
