/*
 * Exercises the my tab of MainActivity: the user header, the baby gallery and its per-baby menu,
 * the three-baby limit, avatar changes through the camera or the album plus the crop screen, the
 * entry rows and logging out. Tests drive gallery cells by building adapter views and calling
 * performItemClick, then act on the newest dialog. For the avatar test, a ContentProvider
 * registered under the media store authority makes the app's insert return a Uri whose streams
 * read and write a real file, so the camera result and the crop can exchange image bytes.
 * Constant.CurrentBabyID is cleared after each test because the tests switch babies and the static
 * field would carry over into the next test.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.huibenbox.activity.AboutMeActivity;
import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.MyDubbingActivity;
import com.mitaro.huibenbox.activity.SetUserInfoActivity;
import com.mitaro.huibenbox.util.Constant;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The my tab's jobs: header and babies, switching, deleting, adding, avatars, its entries and log out. */
public class MyTabTest extends AppTest {

    @After
    public void forgetCurrentBaby() {
        Constant.CurrentBabyID = null;
    }

    /** The device's media store, as the camera and the crop use it: an inserted path is read and written by its Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Counts inserts so each returned Uri gets a new id, starting at 1.
         */
        private int count;

        @Override public boolean onCreate() { return true; }
        /**
         * Only insert does real work; the other operations return fixed values.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file path comes from the DATA column that the caller puts into the values; the
            // returned Uri stands for that file.
            File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
            Uri item = ContentUris.withAppendedId(uri, ++count);
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // Robolectric's content resolver serves streams from these suppliers, so opening the
            // returned Uri for reading or writing reaches the file; the checked IOException is
            // wrapped because a supplier cannot throw it.
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }
    }

    /**
     * Idling after the click lets the tab's fragment be shown before the caller looks up its
     * views.
     */
    private static MainActivity myTab(String account, String password) {
        MainActivity main = next(login(account, password), MainActivity.class);
        main.findViewById(R.id.my_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Gallery gallery(MainActivity main) {
        return main.findViewById(R.id.gallery);
    }

    private static void tapCell(MainActivity main, int i) {
        Gallery gallery = gallery(main);
        // getView builds a fresh cell for position i, and the position is also passed as the row
        // id.
        gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
    }

    /** Taps baby i in the gallery and then the given entry of its menu. */
    private static void tapBaby(MainActivity main, int i, int entry) {
        tapCell(main, i);
        // The tapped cell opens a menu dialog, and the entry is looked up in the most recent
        // dialog, so that dialog must be the menu just opened.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private static String cell(MainActivity main, int i) {
        Gallery gallery = gallery(main);
        return screen(gallery.getAdapter().getView(i, null, gallery));
    }

    /**
     * Closes out when done; the solid red bitmap is exactly w by h pixels, so the avatar width
     * shown later tells which image arrived.
     */
    private static void writePng(OutputStream out, int w, int h) throws Exception {
        try (OutputStream o = out) {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static ImageView cellAvatar(MainActivity main, int i) {
        Gallery gallery = gallery(main);
        // getChildAt counts only attached children, so position i is shifted by the first visible
        // position; unlike cell(), this needs the cell to be on screen.
        return gallery.getChildAt(i - gallery.getFirstVisiblePosition()).findViewById(R.id.avatar_iv);
    }

    private static int shownWidth(ImageView view) {
        // Returns zero while nothing is shown yet, so idleUntil can poll until a picture of the
        // expected width appears.
        return view.getDrawable() == null ? 0 : view.getDrawable().getIntrinsicWidth();
    }

    /** Plays the crop screen the app starts and hands its result back. */
    private static void crop(MainActivity main) {
        // The app starts the crop for a result; UCropActivity is built from that intent, and
        // whatever result code and data it set are handed back to main.
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void headerAndGalleryShowTheBabies() {
        MainActivity main = myTab("13900000000", "654321");
        View header = main.myFragment.getView();
        assertEquals("Tom", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        // The server's user picture is 32 pixels wide; polling covers the asynchronous image load.
        idleUntil(() -> shownWidth(header.findViewById(R.id.avatar_iv)) == 32);   // the user's picture from the server
        // There are three cells for two babies, because the last cell adds a baby, as the end of
        // switchesDeletesAndAddsBabies shows.
        assertEquals(3, gallery(main).getAdapter().getCount());
        assertEquals("Tom\nAmy\n", cell(main, 0) + cell(main, 1));
    }

    @Test
    public void switchesDeletesAndAddsBabies() {
        MainActivity main = myTab("13900000000", "654321");
        tapBaby(main, 1, R.id.set_curr_tv);
        assertEquals("Amy", Constant.baby.getBaby_nickname());
        // Switching updates the static current baby, the gallery selection and the name in two
        // other views.
        assertEquals(1, gallery(main).getSelectedItemPosition());
        assertEquals("Amy", ((TextView) main.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals("Amy", ((TextView) main.findViewById(R.id.hjt_name)).getText().toString());
        // Tapping the current baby again opens its menu with the text of the set-current entry
        // changed.
        tapCell(main, 1);
        assertEquals("该宝贝为当前宝贝", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.set_curr_tv)).getText().toString());

        // Deleting baby 0 leads to SetUserInfoActivity, and the gallery shrinks from three cells
        // to two.
        tapBaby(main, 0, R.id.delete_tv);
        next(main, SetUserInfoActivity.class);
        assertEquals(2, gallery(main).getAdapter().getCount());
        assertEquals("Amy\n", cell(main, 0));
        // With one baby left, the delete is refused with an alert.
        tapBaby(main, 0, R.id.delete_tv);
        assertEquals("请先添加新宝贝再删除计划", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Cell 1 is now the add cell, which opens SetUserInfoActivity.
        tapCell(main, 1);
        next(main, SetUserInfoActivity.class);
    }

    @Test
    public void addsNoFourthBaby() {
        MainActivity main = myTab("13600000000", "111111");
        // This account has three babies, so index 3 is the add cell; an alert appears instead of
        // the add screen, and no activity is started.
        tapCell(main, 3);
        assertEquals("最多创建三个宝贝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newAvatarFromCameraOrAlbumShows() throws Exception {
        // The provider must be registered before the app inserts its capture target.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // A registered activity for ACTION_IMAGE_CAPTURE lets the app's capture intent resolve,
        // and the CAMERA grant means no permission request is made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        MainActivity main = myTab("13900000000", "654321");

        tapBaby(main, 0, R.id.btn_take_photo);
        IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        // The app names the photo's target through EXTRA_OUTPUT; writing a 60x40 PNG there plays
        // the camera's part.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(main.getContentResolver().openOutputStream(output), 60, 40);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(main);
        // the square crop of the 60x40 photo shows in the library header and in Tom's cell
        idleUntil(() -> shownWidth(main.libraryFragment.avatar_iv) == 40 && shownWidth(cellAvatar(main, 0)) == 40);
        // The current baby's avatar must now point at the server's media path.
        assertTrue(Constant.baby.getBaby_avatar().startsWith(StandInServer.MEDIA + "avatar_2_"));

        tapBaby(main, 1, R.id.btn_pick_photo);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(main.getCacheDir(), "album.png");
        // The album result is a file Uri in the activity's cache directory.
        writePng(new FileOutputStream(photo), 50, 70);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(main);
        // the 50x70 album photo shows in Amy's cell; the header keeps the current baby's
        idleUntil(() -> shownWidth(cellAvatar(main, 1)) == 50);
        // Changing a baby that is not current leaves the header at the earlier 40 pixels.
        assertEquals(40, shownWidth(main.libraryFragment.avatar_iv));
        assertTrue(Constant.user.getBaby_list().get(1).getBaby_avatar().startsWith(StandInServer.MEDIA + "avatar_3_"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = myTab("13800000000", "123456");
        main.findViewById(R.id.my_audio_rl).performClick();
        next(main, MyDubbingActivity.class);
        main.findViewById(R.id.aboutme_rl).performClick();
        // The about screen's content must read exactly the app name line and the version line.
        assertEquals("绘本盒子\n版本 1.0.0\n", screen(next(main, AboutMeActivity.class).findViewById(android.R.id.content)));
        main.findViewById(R.id.share_rl).performClick();
        assertEquals("磨耳朵读绘本玩出英语力，快来免费下载绘本树app吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        main.findViewById(R.id.feedback_rl).performClick();
        // The feedback row sends an ACTION_VIEW intent to the store page of the app's package.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mitaro.huibenbox", market.getDataString());
    }

    @Test
    public void logsOutToLogin() {
        MainActivity main = myTab("13800000000", "123456");
        main.findViewById(R.id.exit_rl).performClick();
        // The exit row asks for confirmation in a dialog, and its positive button performs the log
        // out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screen(confirm.getWindow().getDecorView()).contains("确定要退出吗?"));
        confirm.findViewById(R.id.btn_pos).performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logging out clears the static user, finishes main and shows LoginActivity.
        assertNull(Constant.user);
    }
}
