/*
 * Drives MainActivity through Robolectric the way a user would: menu choices by title, taps on
 * rows, text typed into the search box, raw touch drags and back presses. Helpers keep the shared
 * steps in order: start idles the main looper after creation, list re-measures and lays out the
 * RecyclerView before rows are read, and await polls while idling so filter results can land. Each
 * started activity is checked by popping the next queued intent from the shadow, so intents must
 * be read in the order the taps happen. Preferences written through App carry into later starts
 * within the same test.
 */
package com.torretra.gutka.acts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import com.torretra.gutka.R;
import com.torretra.gutka.adapters.AudioAdapter;
import com.torretra.gutka.adapters.PanktiViewSettings;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager;
import com.torretra.gutka.banicoutner.SimranaFragment;
import com.torretra.gutka.santhya.SanthyaAudios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Idling runs callbacks posted during creation before the caller reads any views.
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private RecyclerView list(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.list);
        list.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, and the 4000-pixel height makes RecyclerView
        // bind every row. Call this again after an adapter swap or a filter, since holders from
        // the earlier layout are stale.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String row(RecyclerView list, int i, int id) {
        // Throws NullPointerException when position i has no laid-out holder, so call list first.
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    private void select(MainActivity a, String title) {
        // Only getTitle is overridden, so these tests reach each action through its title text.
        a.onOptionsItemSelected(new RoboMenuItem() {
            @Override
            public CharSequence getTitle() {
                return title;
            }
        });
        // Idling lets work posted by the selection, such as activity starts and fragment changes,
        // complete before the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds: the sleep gives other threads real time
        // and the idle runs what they posted to the main looper; the final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startListsShippedBanisAndMenuOpensEveryScreen() {
        MainActivity a = start();
        RecyclerView list = list(a);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Taksali Nitnem", row(list, 0, R.id.english));
        assertEquals("jpujI swihb", row(list, 1, R.id.punjabi));

        select(a, "Settings");
        assertEquals(PanktiViewSettings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        select(a, "Digital text");
        assertEquals(DigitalTextActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        select(a, "Simrana");
        // Simrana swaps the list for a SimranaFragment in simranaContainer; a nonzero height shows
        // the fragment was really laid out, not just attached.
        Fragment counter = a.getSupportFragmentManager().findFragmentById(R.id.simranaContainer);
        assertTrue(counter instanceof SimranaFragment);
        assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
        assertTrue(counter.requireView().getHeight() > 0);
        select(a, "Audios");
        // Audios removes the counter fragment and reuses the same RecyclerView with an
        // AudioAdapter of six entries and no item decorations, so list is laid out again before
        // rows are read.
        assertEquals(null, a.getSupportFragmentManager().findFragmentById(R.id.simranaContainer));
        list = list(a);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getAdapter() instanceof AudioAdapter);
        assertEquals(0, list.getItemDecorationCount());
        assertEquals(6, list.getAdapter().getItemCount());
        // The click target is the row's R.id.layout child, not the item view; row 0 opens
        // SanthyaAudios.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        assertEquals(SanthyaAudios.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void baniRowsFilterOpenAndHint() throws InterruptedException {
        MainActivity a = start();
        EditText search = a.findViewById(R.id.search);
        search.setText("rehras");
        // The count is awaited rather than asserted at once, since it only drops after the filter
        // result is delivered.
        await(() -> list(a).getAdapter().getItemCount() < 5);
        assertEquals("Rehras Sahib", row(list(a), 0, R.id.english));
        search.setText("");
        await(() -> list(a).getAdapter().getItemCount() == 5);
        RecyclerView list = list(a);
        // The same first row reacts by target: the thumb handle only shows a reorder hint toast,
        // while a tap on the whole row opens PdfNitnem; row 1 instead opens the reader with its
        // titles and bani URL as extras.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb).performClick();
        assertEquals("Long tap to reorder list.", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PdfNitnem.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchedShabadResultDisplayUp.class.getName(), read.getComponent().getClassName());
        assertEquals("jpujI swihb", read.getStringExtra("TITLEoFbANIpUNABIcH"));
        assertEquals("Japji Sahib", read.getStringExtra("titleEng"));
        assertTrue(read.getStringExtra("baniUrl").endsWith("japji.json"));
    }

    @Test
    public void audioListFiltersAndFindsRowByTitle() throws InterruptedException {
        MainActivity a = start();
        select(a, "Audios");
        // MediaInfo gives this source a 60 000 ms duration and a 100 ms preparation delay so the
        // shadow player can prepare it; the later 200 ms idle covers that delay and lets playback
        // reach PLAYING.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.org/gutka/audio/jaap.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        assertEquals("Jaap Sahib", row(list(a), 3, R.id.english));
        list(a).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.layout).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The extra carries the adapter position, 3 here, and the player resolves it to the same
        // Jaap Sahib entry.
        assertEquals(3, play.getIntExtra(AudioPlayerActivity.EXTRA_INDEX, -1));
        Robolectric.buildActivity(AudioPlayerActivity.class, play).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        PlaylistManager player = App.Companion.getInstance().getPlaylistManager();
        assertEquals("Jaap Sahib", player.getCurrentItem().getTitle());
        assertEquals(PlaybackState.PLAYING, player.getCurrentPlaybackState());

        AudioAdapter audios = (AudioAdapter) list(a).getAdapter();
        // The Object casts pick the Object overloads of String.valueOf and assertEquals; a title
        // with no audio row gives null.
        assertTrue(String.valueOf((Object) audios.returnMeUrl_and_Image("Jaap Sahib")).contains("audio/jaap.mp3"));
        assertEquals(null, (Object) audios.returnMeUrl_and_Image("Asa di Var"));
        ((EditText) a.findViewById(R.id.search)).setText("kirtan sohila");
        // Lower-case input finds the capitalised title, so the audio filter ignores case.
        await(() -> list(a).getAdapter().getItemCount() < 6);
        assertEquals("Kirtan Sohila", row(list(a), 0, R.id.english));
        ((EditText) a.findViewById(R.id.search)).setText("");
        await(() -> list(a).getAdapter().getItemCount() == 6);
    }

    private static void touch(View v, long time, int action, float y) {
        // Down time and event time are both the given time and x stays at 100, so only y and the
        // action vary between events sent to the list.
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
    }

    @Test
    public void longPressDragReordersBanisForGoodAndPullAtTopIsHarmless() {
        MainActivity a = start();
        RecyclerView list = list(a);
        View japji = list.findViewHolderForAdapterPosition(1).itemView;
        // The drag starts at the vertical centre of row 1, Japji Sahib.
        float y = japji.getTop() + japji.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, y);
        // Holding 1000 ms before moving passes the long-press timeout, which turns the gesture
        // into a drag rather than a scroll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 6; i++) {
            // Six moves of a quarter row each carry the finger 1.5 row heights down, past row 2's
            // midpoint, so Japji trades places with Jaap.
            touch(list, t + 10 * i, MotionEvent.ACTION_MOVE, y + japji.getHeight() * i / 4f);
        }
        touch(list, t + 70, MotionEvent.ACTION_UP, y + japji.getHeight() * 1.5f);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        list = list(a);
        assertEquals("Jaap Sahib", row(list, 1, R.id.english));
        assertEquals("Japji Sahib", row(list, 2, R.id.english));
        // A fresh activity shows the same order, so the move was stored and not only shown.
        list = list(start());
        assertEquals("Jaap Sahib", row(list, 1, R.id.english));
        assertEquals("Japji Sahib", row(list, 2, R.id.english));

        t = SystemClock.uptimeMillis();
        // With no long-press wait, a downward pull from y 100 while the list is already at the top
        // must leave Taksali Nitnem in row 0.
        touch(list, t, MotionEvent.ACTION_DOWN, 100);
        touch(list, t + 10, MotionEvent.ACTION_MOVE, 400);
        touch(list, t + 20, MotionEvent.ACTION_MOVE, 800);
        touch(list, t + 30, MotionEvent.ACTION_UP, 800);
        assertEquals("Taksali Nitnem", row(list, 0, R.id.english));
    }

    @Test
    public void backTwiceToExitOnlyWhenSwitchedOn() {
        MainActivity a = start();
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // With the preference off, the first back press finished at once; it is committed before a
        // new start so the next activity sees it switched on.
        App.Companion.returnEditor().putBoolean(a.getString(R.string.tap_double), true).commit();
        a = start();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the double-back window expire, so the next press only warns again
        // and the press after it exits.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openSimranaExtraHostsCounter() {
        // With the openSimrana extra, the counter container is shown straight from setup, with no
        // menu choice.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("openSimrana", true)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.simranaContainer).getVisibility());
    }
}
