/*
 * Pins the behaviour of the string, file, click, bitmap and image-loading helpers through worked
 * inputs and outputs. Most tests call one helper per assertion. The unzip test also checks that no
 * entry lands outside the target folder. The click and image-loading tests run time and threads
 * forward through Robolectric's main looper and real background threads.
 */
package com.quatator.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.quatator.core.ProxyServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * Gives each test its own folder; the unzip test relies on "out" being a direct child of its
     * root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final StringUtils s = StringUtils.INSTANCE;

    @Test
    public void phoneRules() {
        // Spaces inside the number are accepted; a 128 prefix and a ten-digit number are both
        // rejected.
        assertTrue(s.isPhone("138 1234 5678"));
        assertFalse(s.isPhone("12812345678"));
        assertFalse(s.isPhone("1381234567"));
        // Keeps the first three and last four of eleven digits and masks the four between them.
        assertEquals("138****5678", s.hidePhone("13812345678"));
        // A seven-digit input is returned unmasked.
        assertEquals("1381234", s.hidePhone("1381234"));
    }

    @Test
    public void numberFormats() {
        // 1234.567 gives 1,234.56 and -1.234 gives -1.24: both move down rather than to the
        // nearest value.
        assertEquals("1,234.56", s.decimalFormat("1234.567"));
        assertEquals("-1.24", s.decimalFormat("-1.234"));
        // The literal text "null" maps to "--", not to a number.
        assertEquals("--", s.decimalFormat("null"));
        assertEquals("1,234,567", s.integerFormat("1234567"));
        assertEquals("1,234,567.89", s.formatStrWithCommaAndTwoDecimal("1234567.891"));
        // Pads one decimal to two and keeps the sign before the grouped digits.
        assertEquals("-1,234.50", s.formatStrWithCommaAndTwoDecimal("-1234.5"));
        // Text that is not a number comes back unchanged instead of failing.
        assertEquals("abc", s.formatStrWithCommaAndTwoDecimal("abc"));
        // The fraction is dropped, not rounded: 1234.5 gives 1,234.
        assertEquals("1,234", s.getStringWithOutPoint("1234.5"));
        // 1 of 3 is 33.3%, shown without decimals.
        assertEquals("33%", s.formatPercent(1, 3));
    }

    @Test
    public void durations() {
        // Below one second the value stays in milliseconds.
        assertEquals("200ms", s.formatTimeMills("200"));
        assertEquals("1min2s", s.formatTimeMills("62000"));
        // 3725000 ms = 3600000 + 120000 + 5000, giving 1 h, 2 min and 5 s.
        assertEquals("1h2min5s", s.formatTimeMills("3725000"));
        // 90000000 ms is one day (86400000) plus one hour; once a larger unit shows, the zero
        // units after it are printed too.
        assertEquals("1天1h0min0s", s.formatTimeMills("90000000"));
        // Five seconds is shown as one minute in the format without seconds.
        assertEquals("1分", s.formatTimeMillsNoSecond("5000"));
        // 65 s has zero hours, printed as "00", while minutes and seconds are not padded; 3601 s
        // prints its nonzero hour as "1".
        assertEquals("00:1:5", s.formatTimeSeconds(65));
        assertEquals("1:0:1", s.formatTimeSeconds(3601));
    }

    @Test
    public void unzipKeepsEntriesInsideTarget() throws IOException {
        File out = tmp.newFolder("out");
        // A flat entry is written directly under the target folder.
        FileUtils.INSTANCE.unZipFolder(zip("ok.zip", "a.txt"), out.getPath());
        assertEquals("data", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
        // The missing parent folders d/e are created for a nested entry.
        FileUtils.INSTANCE.unZipFolder(zip("nested.zip", "d/e/b.txt"), out.getPath());
        assertEquals("data", new String(Files.readAllBytes(new File(out, "d/e/b.txt").toPath())));
        try {
            // "../evil.txt" would resolve to tmp's root, the parent of out, so unZipFolder must
            // throw instead of writing there.
            FileUtils.INSTANCE.unZipFolder(zip("evil.zip", "../evil.txt"), out.getPath());
            fail();
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }

    /**
     * Builds a zip at tmp/name holding one entry whose content is "data", and returns its path.
     */
    private String zip(String name, String entry) throws IOException {
        File file = tmp.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write("data".getBytes());
        }
        return file.getPath();
    }

    @Test
    public void doubleClickGuardReleasesAfter500ms() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(7);
        // The first call disables clicks on the view.
        ClickUtils.INSTANCE.avoidDouleClick(view);
        assertFalse(view.isClickable());
        // A second call while the view is still disabled must not extend the 500 ms release.
        ClickUtils.INSTANCE.avoidDouleClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(view.isClickable());
        // The guard must leave the view's id unchanged.
        assertEquals(7, view.getId());
    }

    @Test
    public void bitmapFiles() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        String jpg = tmp.getRoot() + "/a.jpg";
        assertTrue(FileUtils.INSTANCE.bitmapWriteFile(bitmap, jpg, 100));
        // Writing into a folder that does not exist returns false instead of throwing.
        assertFalse(FileUtils.INSTANCE.bitmapWriteFile(bitmap, tmp.getRoot() + "/missing/a.jpg", 100));

        // A 200-pixel-wide image is scaled down to 100 but is not enlarged to 400: it keeps its
        // width of 200.
        assertEquals(100, BitmapUtils.INSTANCE.scaleBitmap(jpg, 100f).getWidth());
        assertEquals(200, BitmapUtils.INSTANCE.scaleBitmap(jpg, 400f).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileThatIsNoImageGivesNoBase64() throws IOException {
        File text = tmp.newFile("a.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        assertEquals("", BitmapUtils.INSTANCE.pathToBitmap(text.getPath()));
    }

    @Test
    public void failedFileLoadEndsQuietly() throws InterruptedException {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from every thread, because the failing load runs off the test
        // thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // Snapshot taken before the load, so only threads it starts are awaited.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            Context app = RuntimeEnvironment.getApplication();
            // Nothing listens on port 1, so the download fails.
            ImageLoader.INSTANCE.loadFile(app, "http://127.0.0.1:1/a.gif", new ImageView(app), 0);
            Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
            started.removeAll(before);
            // Waits until the load's threads with the default "Thread-" name have ended, so any
            // failure has already reached the handler.
            assertTrue(ProxyServer.waitFor(() -> started.stream()
                    .noneMatch(t -> t.isAlive() && t.getName().startsWith("Thread-"))));
            assertEquals(List.of(), uncaught);
        } finally {
            // Restores the process-wide handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
