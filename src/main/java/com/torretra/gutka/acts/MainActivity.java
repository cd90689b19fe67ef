package com.torretra.gutka.acts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torretra.gutka.R;
import com.torretra.gutka.adapters.AudioAdapter;
import com.torretra.gutka.adapters.BaniAdapter;
import com.torretra.gutka.adapters.PanktiViewSettings;
import com.torretra.gutka.banicoutner.SimranaFragment;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.pojos.TextObject;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: lists the banis (stored once from assets/banis.json), the audio list, and hosts the
 * simrana counter. The search field filters whichever list is shown.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView list;
    View simranaContainer;
    AppDatabase mainDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list = findViewById(R.id.list);
        simranaContainer = findViewById(R.id.simranaContainer);
        list.setLayoutManager(new LinearLayoutManager(this));
        mainDB = new AppDatabase(this, "ApplicationNew1.db", null, 5);
        if (mainDB.getBanis().isEmpty()) {
            try {
                TextObject[] banis = new Gson().fromJson(new InputStreamReader(getAssets().open("banis.json")), TextObject[].class);
                for (TextObject bani : banis) {
                    mainDB.insertBani(bani);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) list.getAdapter()).getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        showBanis();
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("openSimrana", false)) {
            showSimrana();
        }
    }

    void showBanis() {
        simranaContainer.setVisibility(View.GONE);
        list.setAdapter(new BaniAdapter(this, mainDB.getBanis()));
    }

    void showAudios() {
        simranaContainer.setVisibility(View.GONE);
        ArrayList<TextObject> audios = new ArrayList<>();
        TextObject folder = new TextObject();
        folder.setTitle("Santhya Audios");
        folder.setPunjabi("sMQXw");
        folder.setItemType("F");
        audios.add(folder);
        audios.addAll(mainDB.getBanis());
        list.setAdapter(new AudioAdapter(this, audios));
    }

    void showSimrana() {
        simranaContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.simranaContainer, new SimranaFragment()).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
