/*
 * Exercises PinchRecyclerView inflated from the reader layout inside a bare Activity, with a
 * synthetic adapter of fixed 100-pixel TextView rows. One test times auto-scroll frame by frame on
 * the main looper; the other feeds loop, reverse and auto-scroll calls before and after a layout
 * manager and adapter exist, and passes as long as nothing throws.
 */
package com.torretra.gutka.acts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretra.gutka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The list as the reader inflates it from activity_searched_shabad. */
@RunWith(RobolectricTestRunner.class)
public class PinchRecyclerViewTest {

    private static PinchRecyclerView inflate() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_searched_shabad);
        return host.findViewById(R.id.panktiList);
    }

    /**
     * Every row is exactly 100 px tall, so scroll offsets map straight to rows; 200 rows make 20
     * 000 px, more than the test can scroll through.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private static void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the animation frames that fall within this many milliseconds. */
    private static void frames(int ms) {
        long end = SystemClock.uptimeMillis() + ms;
        // runOneTask moves the clock to each task's time, so the clock check ends the loop; the
        // 1000-task cap stops a run of tasks that never advance time.
        for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < end; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    private static void touch(PinchRecyclerView list, int action) {
        long now = SystemClock.uptimeMillis();
        // Both times are the current clock and the point stays at (100, 100), so these are plain
        // taps with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 100, 0));
    }

    @Test
    public void autoScrollStepsEvenlyAndGoesOnAfterATouch() {
        PinchRecyclerView list = inflate();
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(rows(200));
        idle(10);
        // A tap while auto-scroll is off must not keep later steps from chaining.
        touch(list, MotionEvent.ACTION_DOWN);
        touch(list, MotionEvent.ACTION_UP);

        list.openAutoScroll(300, false);
        frames(150);
        int offset = list.computeVerticalScrollOffset();
        // Uniform speed: some way into a step of about 420 ms, well short of the eased distance.
        assertTrue("offset " + offset, offset > 50 && offset < 200);
        frames(3000);
        // After about three more seconds the offset must pass 900 px, nine rows, which needs the
        // steps to keep chaining.
        assertTrue(list.computeVerticalScrollOffset() > 900);
    }

    @Test
    public void missingOrEmptyPartsAreTakenQuietly() {
        PinchRecyclerView list = inflate();
        // Loop and auto-scroll are set before any layout manager or adapter exists, and reverse is
        // set under a bare LayoutManager with no scrolling support.
        list.setLoopEnabled(true);
        list.openAutoScroll();
        list.setLayoutManager(new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            }
        });
        list.setReverse(true);

        // An empty adapter and then a null adapter must also be taken without error; the asserts
        // only confirm that the list kept what it was given.
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(rows(0));
        idle(10);
        assertEquals(0, list.getAdapter().getItemCount());
        list.setAdapter(null);
        assertNull(list.getAdapter());
    }
}
