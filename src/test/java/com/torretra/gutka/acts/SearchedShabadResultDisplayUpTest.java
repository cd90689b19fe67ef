/*
 * Runs the bani reader against a local HttpServer that serves generated pankti JSON, opening it
 * the way the home list does so the intent carries real extras. The first download is expected to
 * fill the offline store in AppDatabase, after which the reader works with the server stopped; a
 * failed download must toast and store nothing. Other tests follow a long press into
 * MainActivity's counter and drive pinch scaling, auto-scroll and looping through synthetic
 * multi-touch events and re-bound rows.
 */
package com.torretra.gutka.acts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torretra.gutka.R;
import com.torretra.gutka.adapters.BaniAdapter;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.pojos.TextObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchedShabadResultDisplayUpTest {
    private static final String TITLE = "jpujI swihb";
    private HttpServer server;
    /**
     * Counts every request; volatile because the server's handler thread writes it while the test
     * thread reads it.
     */
    private volatile int served;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Paths starting with /bani carry a pankti count after the five-character prefix, so
            // /bani3 returns three panktis; any other path returns the non-JSON body oops.
            byte[] body = (path.startsWith("/bani") ? panktis(Integer.parseInt(path.substring(5))) : "oops").getBytes(StandardCharsets.UTF_8);
            served++;
            // Only /missing fails with 404; /notjson gets a 200 with a body that cannot be parsed.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The test opens its own AppDatabase on the named file at version 5 to insert banis and to
        // check what the reader stored.
        db = new AppDatabase(RuntimeEnvironment.getApplication(), "ApplicationNew1.db", null, 5);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String panktis(int n) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            // For n = 2 this yields [{"punjabiPankti":"pankti 0","englishTranslation":"meaning
            // 0","paragraph":0},{"punjabiPankti":"pankti 1","englishTranslation":"meaning
            // 1","paragraph":1}].
            sb.append(i == 0 ? "" : ",").append("{\"punjabiPankti\":\"pankti ").append(i)
                    .append("\",\"englishTranslation\":\"meaning ").append(i).append("\",\"paragraph\":").append(i).append('}');
        }
        return sb.append(']').toString();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Opens the reader as the home list does: a tap on the bani's row in BaniAdapter. */
    private SearchedShabadResultDisplayUp open(String baniUrl) {
        TextObject bani = new TextObject("Japji Sahib", TITLE, "img", baniUrl, "", "audio", "0", "", 0, 0);
        // Inserted first, so getBanis later holds this bani for the last-opened check.
        db.insertBani(bani);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new BaniAdapter(host, new ArrayList<>(Collections.singletonList(bani))));
        // The adapter's rows exist only after measure and layout, so getChildAt(0) needs this
        // call.
        layout(list);
        list.getChildAt(0).findViewById(R.id.constraintLayout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SearchedShabadResultDisplayUp.class, intent).setup().get();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * Up to 250 rounds of 20 ms, about five seconds, for the download and the main-looper work it
     * posts.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static PinchRecyclerView list(Activity reader) {
        return reader.findViewById(R.id.panktiList);
    }

    private static int count(Activity reader) {
        return list(reader).getAdapter().getItemCount();
    }

    /** The row the list shows at this position. */
    @SuppressWarnings("unchecked")
    private static View row(Activity reader, int position) {
        RecyclerView.Adapter adapter = list(reader).getAdapter();
        // A fresh holder is created and bound away from the list's own layout, so any position can
        // be read, including ones past the visible rows or in the looped range; view type 0 is
        // passed for every row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(reader), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void downloadsShowsStoresThenReadsOfflineWithSwitches() throws Exception {
        SearchedShabadResultDisplayUp reader = open(url("/bani3"));
        assertEquals("Japji Sahib", reader.getTitle().toString());
        await(() -> count(reader) == 3);
        View row = row(reader, 2);
        assertEquals("pankti 2", text(row, R.id.punjabiPankti).getText().toString());
        assertEquals(View.VISIBLE, text(row, R.id.englishTranslation).getVisibility());
        // Three offline rows and a nonzero last-opened time show that the first open stored the
        // bani.
        assertEquals(3, db.returnBaniOffline(TITLE).size());
        assertTrue(db.getBanis().get(0).getLastOpened() > 0);

        // The server is stopped and the etText preference turned off before reopening, so the
        // second open must read the stored rows, at once without await, and hide the translation.
        server.stop(0);
        App.returnEditor().putBoolean("etText", false).commit();
        SearchedShabadResultDisplayUp again = open(url("/bani3"));
        assertEquals(3, count(again));
        row = row(again, 1);
        assertEquals("pankti 1", text(row, R.id.punjabiPankti).getText().toString());
        assertEquals(View.GONE, text(row, R.id.englishTranslation).getVisibility());
        // served stays at 1 because only the first open reached the server.
        assertEquals(1, served);
    }

    @Test
    public void failedDownloadTellsUserAndStoresNothing() throws Exception {
        for (String path : new String[]{"/missing", "/notjson"}) {
            // Resetting toasts keeps the first path's message from satisfying the second path's
            // wait.
            ShadowToast.reset();
            SearchedShabadResultDisplayUp reader = open(url(path));
            String message = reader.getString(R.string.bani_not_loaded);
            await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, count(reader));
            assertFalse(db.isThisBaniOffline(TITLE));
        }
    }

    @Test
    public void longPressOpensCounterForTitleAndPankti() throws Exception {
        SearchedShabadResultDisplayUp reader = open(url("/bani2"));
        await(() -> count(reader) == 2);
        // A long press on pankti 1 is expected to start MainActivity with openSimrana set,
        // carrying the bani title and that pankti to the counter.
        row(reader, 1).performLongClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("openSimrana", false));

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(TITLE, ((TextView) main.findViewById(R.id.baniTitle)).getText().toString());
        assertEquals("pankti 1", ((TextView) main.findViewById(R.id.baniText)).getText().toString());
        main.findViewById(R.id.btnZikir).performClick();
        // One tap of btnZikir stores the count as the string "1" under "counter" plus the title.
        assertEquals("1", App.returnSharedPref().getString("counter" + TITLE, null));
    }

    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // All pointers share y = 300 and time 0, and pointer i sits at xs[i], so only the
        // horizontal span changes between events.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float pankti(Activity reader) {
        return text(row(reader, 0), R.id.punjabiPankti).getTextSize();
    }

    @Test
    public void pinchScalesTextWithinLimitsAndAutoScrollLoops() throws Exception {
        SearchedShabadResultDisplayUp reader = open(url("/bani40"));
        await(() -> count(reader) == 40);
        PinchRecyclerView list = list(reader);
        layout(list);
        float base = pankti(reader);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        // The action carries pointer index 1 in its index bits, which puts a second finger down.
        list.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
        // Spans run 200, 300, then 500, two and a half times the start, yet the text grows only to
        // 1.2 times; closing to 250 then gives 0.8 times, so the scale is clamped at both ends.
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 450));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 550));
        assertEquals(1.2f, pankti(reader) / base, 0.01f);
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 175, 425));
        assertEquals(0.8f, pankti(reader) / base, 0.01f);
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 175, 425));

        list.openAutoScroll();
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Twenty rounds of a 100 ms idle followed by a relayout give auto-scroll two seconds
            // to move a laid-out list.
            layout(list);
        }
        assertTrue(list.computeVerticalScrollOffset() > 0);

        list.setLoopEnabled(true);
        // With looping on, the adapter reports Integer.MAX_VALUE and wraps positions: 43 mod 40 is
        // 3, so position 43 shows pankti 3.
        assertEquals(Integer.MAX_VALUE, count(reader));
        assertEquals("pankti 3", text(row(reader, 43), R.id.punjabiPankti).getText().toString());
    }
}
