/*
 * Drives the first box's detail screen from end to end. The four question cards are read off the
 * screen, then each card's options are tapped and the resulting toast, checked state or
 * media-player state is checked. Last, the intent started by the dubbing button is checked for the
 * box's lines and media URLs. Playback runs on ShadowMediaPlayer, and a create listener collects
 * the players the app makes, so the test can see which source each one got and whether it started.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mitaro.huibenbox.activity.BoxListDetailsActivity;
import com.mitaro.huibenbox.activity.ReadingActivity;
import com.mitaro.huibenbox.bean.box.QupeiyinBean;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An open box's detail: its questions answer, its dubbing starts with the box's data. */
public class BoxDetailTest extends BoxAppTest {
    /**
     * The voice, video, music and image assertions all append file names to this prefix.
     */
    static final String MEDIA = "http://img.picturebook.example/media/";

    @Test
    public void questionsAnswerAndDubbingCarriesTheBox() {
        // Every source gets an 800 ms duration and no preparation delay, so a started voice
        // finishes within the one-second idle further down. This is set before any player exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of each player the app creates, in creation order, so players.get(0)
        // belongs to the first voice tapped.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BoxListDetailsActivity detail = openBox(boxTab(), 1);
        RecyclerView questions = detail.findViewById(R.id.recyclerview);
        idleUntil(() -> questions.getChildCount() == 4);
        String shown = screen(questions);
        assertTrue(shown, shown.contains("1.Match the words to the pictures.\n"));
        assertTrue(shown.contains("4.What does the cat want?\nA.Fish\nB.A ball\nC.A hat\n"));

        AbsListView text = options(questions, 3);        // text choice: Fish is right
        row(text, 0).performClick();
        waitToast("回答正确");
        row(text, 1).performClick();
        waitToast("回答错误");

        AbsListView pictures = options(questions, 1);    // picture choice: the first picture is the cat
        row(pictures, 0).performClick();
        waitToast("回答正确");
        row(pictures, 1).performClick();
        waitToast("回答错误");

        AbsListView voices = options(questions, 2);      // listening: a tap plays the option's voice
        RadioButton cat = row(voices, 0).findViewById(R.id.item_rb_name);
        cat.performClick();
        // Exactly one player exists and has started, and its data source is then checked against
        // the cat option's voice file.
        idleUntil(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(MEDIA + "say_cat.mp3"), players.get(0).getDataSource());
        RadioButton fish = row(voices, 1).findViewById(R.id.item_rb_name);
        fish.performClick();                            // refused while the cat plays
        assertFalse(fish.isChecked());
        assertTrue(cat.isChecked());
        // Advancing the main looper past the 800 ms duration lets the cat voice complete, and
        // completion unchecks its button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cat.isChecked());
        // addException makes that data source throw IOException when it is set, so the next fish
        // tap takes the failure path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MEDIA + "say_fish.mp3"), new IOException("unreadable"));
        fish.performClick();                            // a voice that can't be opened lets the next one play
        idleUntil(() -> !fish.isChecked());
        cat.performClick();
        // The first player reaches STARTED again, so a tap after the failed fish voice still
        // plays.
        idleUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

        AbsListView matching = options(questions, 0);    // cat -> its picture (2nd), fish -> 1st
        match(matching, 1, 0);
        waitToast("恭喜您!答对了");
        // The reversed order pairs the first word with the first picture, which makes the same
        // matching wrong.
        match(matching, 0, 1);
        waitToast("还差一点，请再接再厉");

        // The dubbing button is found by its label. Under Robolectric the click only records the
        // intent, which getNextStartedActivity then hands back.
        withText(detail.getWindow().getDecorView(), "配音").performClick();
        Intent dubbing = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), dubbing.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<QupeiyinBean> lines = (List<QupeiyinBean>) dubbing.getSerializableExtra("qupeiyinList");
        // The dubbing lines travel as one serializable list extra. There are three of them, and
        // the second is checked by its text.
        assertEquals(3, lines.size());
        assertEquals("Where is my lunch?", lines.get(1).getDesc());
        assertEquals("1", dubbing.getStringExtra("boxid"));
        assertEquals("The Hungry Cat", dubbing.getStringExtra("boxname"));
        assertEquals(MEDIA + "box1_silent.mp4", dubbing.getStringExtra("videoUrl"));
        assertEquals(MEDIA + "box1_music.mp3", dubbing.getStringExtra("musicUrl"));
        assertEquals(MEDIA + "box1.png", dubbing.getStringExtra("ImageUrl"));
    }

    /**
     * Returns the option list inside the question card at adapter position i. Some cards hold a
     * list view and others a grid view, so item_listview is tried first with item_gridview as the
     * fallback. The card must already be laid out, since findViewHolderForAdapterPosition returns
     * null otherwise.
     */
    private static AbsListView options(RecyclerView questions, int i) {
        RecyclerView.ViewHolder holder = questions.findViewHolderForAdapterPosition(i);
        AbsListView list = holder.itemView.findViewById(R.id.item_listview);
        return list != null ? list : holder.itemView.findViewById(R.id.item_gridview);
    }

    /** Taps the pictures of the rows in this order, drawing a line from each word in turn. */
    private static void match(AbsListView rows, int... pictures) {
        // Each argument is a row position whose picture is tapped in turn. With (1, 0), the first
        // word pairs with the second picture and the second word with the first.
        for (int p : pictures) {
            row(rows, p).findViewById(R.id.item_iv_image).performClick();
        }
    }
}
