/*
 * onCreate reads the bani's titles and links from the intent, records the opening time, then fills
 * panktis either from the database at once or from downloadBani's worker thread, which hands the
 * loaded rows back to the main thread. PanktiAdapter draws from that shared list and rereads the
 * display switches and the pinch scale on every bind, so notifyDataSetChanged is enough to apply
 * either. A long press on a row passes its text to the counter through static fields in
 * AppConstants and opens MainActivity.
 */
package com.torretra.gutka.acts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.other.AppConstants;
import com.torretra.gutka.pojos.PanktiDataClass;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads one bani, opened by BaniAdapter. The panktis come from the offline table when the bani is
 * stored there; otherwise they are downloaded from baniUrl and stored, so the next open works
 * offline. Each row shows the texts whose switch is on in PanktiViewSettings.
 */
public class SearchedShabadResultDisplayUp extends AppCompatActivity {
    String TAG = "SearchedShabad";
    /**
     * Filled once from the launching intent in onCreate.
     */
    String baniUrl, titlePunjabi, titleEng, baniImgUrl, audioUrl;
    AppDatabase mainDB;
    AppConstants appConstants;
    PinchRecyclerView recyclerView;
    PanktiAdapter panktiAdapter;
    /**
     * Changed only on the main thread; the download thread builds its own list and adds it here
     * through runOnUiThread.
     */
    ArrayList<PanktiDataClass> panktis = new ArrayList<>();
    Typeface punjabi, regular;
    /**
     * Multiplies every text size in show; starts at 1 and follows the pinch.
     */
    float scaleFactor = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_shabad);
        appConstants = AppConstants.getInstance();

        // The key names are the ones BaniAdapter puts.
        baniUrl = getIntent().getStringExtra("baniUrl");
        // The Punjabi title is the key for the opening time, the offline table and the counter
        // title.
        titlePunjabi = getIntent().getStringExtra("TITLEoFbANIpUNABIcH");
        titleEng = getIntent().getStringExtra("titleEng");
        baniImgUrl = getIntent().getStringExtra("baniImgUrl");
        audioUrl = getIntent().getStringExtra("AUDIOuRL");
        setTitle(titleEng);

        // Loaded once here and shared by every row, not created on each bind.
        punjabi = Typeface.createFromAsset(getAssets(), "fonts/GurbaniAkharThick.ttf");
        regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        recyclerView = findViewById(R.id.panktiList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Set before any data arrives; an empty panktis simply shows no rows.
        panktiAdapter = new PanktiAdapter();
        recyclerView.setAdapter(panktiAdapter);
        // PinchRecyclerView keeps the factor within 0.8 to 1.2; every row is drawn again with it.
        recyclerView.setTouchHandler(new PinchRecyclerView.TouchHandler() {
            @Override
            public void onScaleChanged(float scale) {
                scaleFactor = scale;
                // Rebinding every row applies the new factor, since show reads scaleFactor on each
                // bind.
                panktiAdapter.notifyDataSetChanged();
            }
        });

        mainDB = new AppDatabase(this, "ApplicationNew1.db", null, 5);
        // BaniAdapter's fuzzy sort breaks ties by this time.
        mainDB.updateTimeLastOpened(titlePunjabi);
        // A stored bani shows at once; otherwise the list stays empty until the download finishes
        // or fails.
        if (mainDB.isThisBaniOffline(titlePunjabi)) {
            panktis.addAll(mainDB.returnBaniOffline(titlePunjabi));
            panktiAdapter.notifyDataSetChanged();
        } else {
            downloadBani();
        }
    }

    /**
     * The JSON is an array of pankti objects keyed by PanktiDataClass's field names. Nothing is
     * stored unless the whole array reads, so a broken download never leaves half a bani offline.
     */
    private void downloadBani() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is read as UTF-8 text line by line; an error status makes
                    // getInputStream throw, which ends in the catch and the toast.
                    HttpURLConnection connection = (HttpURLConnection) new URL(baniUrl).openConnection();
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line).append('\n');
                    }
                    reader.close();

                    Gson gson = new Gson();
                    // JSONArray only splits the text into objects and Gson maps each one; a body
                    // that is not a JSON array throws here, before anything is stored.
                    JSONArray arr = new JSONArray(body.toString());
                    final ArrayList<PanktiDataClass> loaded = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        PanktiDataClass pdc = gson.fromJson(arr.getJSONObject(i).toString(), PanktiDataClass.class);
                        // Stored under the title this screen looks up next time.
                        pdc.setBaniTitlePunjabiCh(titlePunjabi);
                        loaded.add(pdc);
                    }
                    // Saving runs on this worker thread, one row per call, keeping database writes
                    // off the main thread.
                    for (PanktiDataClass pdc : loaded) {
                        mainDB.saveBaniOffline(pdc);
                    }
                    // The shared list and the adapter are touched only on the main thread, so the
                    // finished list is handed over here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panktis.addAll(loaded);
                            panktiAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Any failure in network, parsing or storing ends here; the list stays empty
                    // and a centered toast says the bani did not load.
                    Log.e(TAG, "downloadBani: error due to : " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appConstants.centralToast(SearchedShabadResultDisplayUp.this, getString(R.string.bani_not_loaded));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Binds each entry of panktis to one row and keeps that row's PanktiDataClass for the long
     * press.
     */
    class PanktiAdapter extends RecyclerView.Adapter<PanktiAdapter.PanktiItem> {

        @NonNull
        @Override
        public PanktiItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pankti_item, parent, false);
            return new PanktiItem(v1);
        }

        @Override
        public void onBindViewHolder(@NonNull PanktiItem holder, int position) {
            PanktiDataClass pankti = panktis.get(position);
            // Kept on the holder because the long-press listener is set once per holder and must
            // act on whatever pankti it shows now.
            holder.pankti = pankti;
            // The second argument is the preference key of that text's switch.
            show(holder.punjabiPankti, "ppgText", pankti.getPunjabiPankti(), true);
            show(holder.larivaarPankti, "pplText", pankti.getLarivaarPankti(), true);
            show(holder.englishPankti, "ppeText", pankti.getEnglishPankti(), false);
            show(holder.hindiPankti, "pphText", pankti.getHindiPankti(), false);
            show(holder.punjabiTranslation, "ptText", pankti.getPunjabiTranslation(), true);
            show(holder.englishTranslation, "etText", pankti.getEnglishTranslation(), false);
            show(holder.spanishTranslation, "stText", pankti.getSpanishTranslation(), false);
            show(holder.urdu, "stTextuRDU", pankti.getUrdu(), false);
        }

        /**
         * Gurmukhi texts use the Gurbani font at the adapters' size, the others the regular font;
         * both follow the pinch.
         */
        private void show(TextView textView, String displaySwitch, String text, boolean gurmukhi) {
            // A key never written counts as on, so a fresh install shows every text.
            if (App.returnSharedPref().getBoolean(displaySwitch, true)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTypeface(gurmukhi ? punjabi : regular);
                // Example: with FONTER 2 and a pinch of 1.2, Gurmukhi lines get (2 + 23) × 1.2 =
                // 30 sp and the others 15 × 1.2 = 18 sp.
                textView.setTextSize((gurmukhi ? AppConstants.FONTER + 23 : 15) * scaleFactor);
            } else {
                // GONE rather than INVISIBLE, so a switched-off text takes no space in the row.
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return panktis.size();
        }

        class PanktiItem extends RecyclerView.ViewHolder {
            TextView punjabiPankti, larivaarPankti, englishPankti, hindiPankti, punjabiTranslation,
                    englishTranslation, spanishTranslation, urdu;
            PanktiDataClass pankti;

            PanktiItem(@NonNull View itemView) {
                super(itemView);
                punjabiPankti = itemView.findViewById(R.id.punjabiPankti);
                larivaarPankti = itemView.findViewById(R.id.larivaarPankti);
                englishPankti = itemView.findViewById(R.id.englishPankti);
                hindiPankti = itemView.findViewById(R.id.hindiPankti);
                punjabiTranslation = itemView.findViewById(R.id.punjabiTranslation);
                englishTranslation = itemView.findViewById(R.id.englishTranslation);
                spanishTranslation = itemView.findViewById(R.id.spanishTranslation);
                urdu = itemView.findViewById(R.id.urdu);

                // SimranaFragment reads these once, clears them, and counts under "counter" plus
                // the title.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // These statics must be set before startActivity, because the counter
                        // reads them when MainActivity opens it.
                        AppConstants.LANG_TYPE = "punjabi";
                        AppConstants.TITLE_SIMRANA = titlePunjabi;
                        AppConstants.TUKK = pankti.getPunjabiPankti();
                        // MainActivity checks openSimrana both in onCreate and in onNewIntent, so
                        // the counter opens whether a new instance starts or an existing one gets
                        // the intent.
                        startActivity(new Intent(SearchedShabadResultDisplayUp.this, MainActivity.class)
                                .putExtra("openSimrana", true));
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }
    }
}
