package android.support.v7.app;

/**
 * Stand-in for the Android support library class of this name, which no registry here serves.
 * jiaozivideoplayer 6.4.1 (cn.jzvd.JZUtils) is built against the support library; this maps the name
 * to its AndroidX successor.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
