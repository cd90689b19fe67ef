/*
 * Switches one screen between three views that share the list and a fragment container. showBanis
 * and showAudios each put a new adapter on the list through showList, which first removes any
 * counter fragment, while showSimrana hides the list and puts a fresh SimranaFragment in the
 * container. The bani rows come from AppDatabase, which onCreate fills from the asset file only
 * while it holds no bani. The options menu and the openSimrana extra choose among the views, and
 * the search field filters whatever adapter is current.
 */
package com.torretra.gutka.acts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torretra.gutka.R;
import com.torretra.gutka.adapters.AudioAdapter;
import com.torretra.gutka.adapters.BaniAdapter;
import com.torretra.gutka.adapters.PanktiViewSettings;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.banicoutner.SimranaFragment;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.pojos.TextObject;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Launcher: lists the banis (stored once from assets/banis.json), the audio list, and hosts the
 * simrana counter. The search field filters whichever list is shown. A long-press drag reorders
 * the unfiltered bani list, and the stored positions keep that order.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView list;
    View simranaContainer;
    AppDatabase mainDB;
    EditText search;
    /**
     * The rows showBanis last read, sorted by stored position; onMove swaps entries here and in
     * the stored positions, then clearView rebuilds the adapter from the database.
     */
    ArrayList<TextObject> banis;
    /**
     * Set by a first back press and cleared 2000 ms later by the task onBackPressed posts.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Rows can be dragged up or down; the swipe flags of 0 mean no row can be swiped away.
     */
    final ItemTouchHelper.SimpleCallback reorderCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Returning 0 while the search field has text turns dragging off, because positions in
            // a filtered list are not positions in banis.
            return search.length() == 0 ? super.getDragDirs(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // The helper calls onMove each time the dragged row passes a neighbour, so a and b are
            // usually next to each other: dragging row 2 down past row 3 gives a = 2 and b = 3,
            // and after the swap banis.get(3) is the dragged row; both rows go to
            // updatePositionsOfBaniList with those two positions.
            int a = from.getAdapterPosition(), b = to.getAdapterPosition();
            Collections.swap(banis, a, b);
            mainDB.updatePositionsOfBaniList(banis.get(b), a, banis.get(a), b);
            // Animates the move; returning true lets the drag go on from the new position.
            recyclerView.getAdapter().notifyItemMoved(a, b);
            return true;
        }

        // Never called, because the callback's swipe directions are 0.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs once the drag and its settle animation have ended, so the rebuild below happens
            // once per drag rather than once per step.
            super.clearView(recyclerView, viewHolder);
            // The adapter's unfiltered copy still has the old order.
            recyclerView.post(() -> showBanis());
        }
    };
    /**
     * Attached in showBanis and detached in showAudios, so only the bani list can be dragged.
     */
    final ItemTouchHelper reorder = new ItemTouchHelper(reorderCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list = findViewById(R.id.list);
        simranaContainer = findViewById(R.id.simranaContainer);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Every screen opens the same database file with the same version, so they all read one
        // set of tables.
        mainDB = new AppDatabase(this, "ApplicationNew1.db", null, 5);
        // Seeding only an empty table means positions changed by dragging survive later starts.
        if (mainDB.getBanis().isEmpty()) {
            try {
                // Gson maps each JSON object to a TextObject; an unreadable asset lands in the
                // catch and leaves the table empty, so the next start tries again.
                TextObject[] banis = new Gson().fromJson(new InputStreamReader(getAssets().open("banis.json")), TextObject[].class);
                for (int i = 0; i < banis.length; i++) {
                    // Positions are stored as the strings "0", "1", "2" and so on in asset order,
                    // which showBanis parses back to ints for sorting.
                    banis[i].setPosition(String.valueOf(i));
                    mainDB.insertBani(banis[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit hands the whole text to the current adapter's filter, so every adapter
            // showList sets must implement Filterable or this cast fails.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) list.getAdapter()).getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Order matters: showBanis removes any counter fragment, so the launch intent is checked
        // after it, or an openSimrana start would lose its counter at once.
        showBanis();
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set by the pankti long press in SearchedShabadResultDisplayUp; without it the current
        // view stays as it is.
        if (intent.getBooleanExtra("openSimrana", false)) {
            showSimrana();
        }
    }

    void showBanis() {
        // Each call rereads the database, so after a drag the list follows the stored positions.
        banis = mainDB.getBanis();
        // Sorting by the parsed number puts "10" after "9", which plain string order would not do.
        banis.sort(Comparator.comparingInt(bani -> Integer.parseInt(bani.getPosition())));
        showList(new BaniAdapter(this, banis));
        // Attaching again to the same RecyclerView is harmless, as ItemTouchHelper returns early
        // when already attached to it.
        reorder.attachToRecyclerView(list);
    }

    /** Leaving the counter removes it, so it stops hearing shakes and light. */
    void showList(RecyclerView.Adapter adapter) {
        Fragment counter = getSupportFragmentManager().findFragmentById(R.id.simranaContainer);
        if (counter != null) {
            // commitNow applies the removal at once instead of on a later frame.
            getSupportFragmentManager().beginTransaction().remove(counter).commitNow();
        }
        simranaContainer.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
    }

    void showAudios() {
        // Audio rows must not be dragged, since their order is never stored.
        reorder.attachToRecyclerView(null);
        ArrayList<TextObject> audios = new ArrayList<>();
        // A folder row with item type F and an empty audio link always heads the list, above one
        // row per stored bani.
        TextObject folder = new TextObject();
        folder.setTitle("Santhya Audios");
        folder.setPunjabi("sMQXw");
        folder.setItemType("F");
        folder.setAudio("");
        audios.add(folder);
        // Not sorted by position here, so the audio list does not follow the dragged order.
        audios.addAll(mainDB.getBanis());
        showList(new AudioAdapter(this, audios));
    }

    void showSimrana() {
        // replace swaps out any counter already in the container, so choosing Simrana again keeps
        // a single fragment.
        list.setVisibility(View.GONE);
        simranaContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.simranaContainer, new SimranaFragment()).commitNow();
    }

    /** With "Press back twice to exit" on, a first press only arms the exit for 2000 ms. */
    @Override
    public void onBackPressed() {
        // Exits at once on a second press inside the window, or on the first press when the
        // preference is off, its default being false.
        if (doubleBackToExitPressedOnce || !App.returnSharedPref().getBoolean(getString(R.string.tap_double), false)) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag drops, so presses at 0 ms and 1500 ms exit, while presses at 0 ms
        // and 2500 ms only arm the exit again.
        new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items get titles only and no ids, so onOptionsItemSelected tells them apart by title and
        // the strings in both places must match.
        for (String item : Arrays.asList("Banis", "Audios", "Simrana", "Settings", "Digital text")) {
            menu.add(item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getTitle().toString()) {
            case "Banis":
                showBanis();
                return true;
            case "Audios":
                showAudios();
                return true;
            case "Simrana":
                showSimrana();
                return true;
            case "Settings":
                startActivity(new Intent(this, PanktiViewSettings.class));
                return true;
            case "Digital text":
                startActivity(new Intent(this, DigitalTextActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
