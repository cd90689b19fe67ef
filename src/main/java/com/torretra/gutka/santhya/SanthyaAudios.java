/*
 * Shows the stored santhya entries as a list of coloured rows and plays the one tapped. onCreate
 * checks a preference flag and hands over to santhyaSnapshot when it is unset. It then loads the
 * entries from the local database into arrayList, which the inner adapter holds as its own list. A
 * tap plays a downloaded mp3 from the public Downloads folder if one exists. Otherwise, when
 * connected, it queues every entry for streaming and opens the audio player at the tapped
 * position.
 */
package com.torretra.gutka.santhya;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.offline.offlinePlay.Activity.SplashScreen;
import com.torretra.gutka.other.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class SanthyaAudios extends AppCompatActivity {
    private static final int STORAGE_CODE = 101;
    private RecyclerView mRecyclerView;
    private RequestManager glide;
    private ArrayList<SanthyaObject> mBulletins;
    private PlaylistManager playlistManager;
    AppConstants appConstants ;
    /**
     * Filled in onCreate and shared with the adapter, so positions reported by the adapter index
     * straight into this list.
     */
    ArrayList<SanthyaObject> arrayList;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    String TAG = "akj";
    ArrayList<String> au;

    AppDatabase localDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBulletins = new ArrayList<>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_santhya_types);
        localDb = new AppDatabase(this, "ApplicationNew1.db", null, 5);
        appConstants = AppConstants.getInstance();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // Until the "santhiya Added" flag is true, santhyaSnapshot is started and this activity
        // finished. finish() does not end onCreate, so the setup below still runs once before the
        // activity closes.
        if (!sharedPreferences.getBoolean("santhiya Added",false)){
            startActivity(new Intent(this, santhyaSnapshot.class));
            finish();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.getOverflowIcon().setColorFilter(ContextCompat.getColor(this, R.color.black),
                PorterDuff.Mode.SRC_ATOP);
        context = this;
        setTitle("Santhya Audios");
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        arrayList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        glide = Glide.with(getApplicationContext());
        localDb.getReadableDatabase();
        // getAllSanthyaFiles replaces the empty list created above, and the adapter receives this
        // same list object.
        arrayList = localDb.getAllSanthyaFiles();
        adapter = new RecyclerAdapter(arrayList);
        // The list starts fully transparent and its alpha is animated up by 1, fading the rows in.
        mRecyclerView.setAlpha(0);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.animate().alphaBy(1);
    }


    /**
     * Picks one of the 47 hex colours, each as likely as the others.
     */
    public static int returnRandomColor() {
        String[] color = {"0074D9", "39CCCC", "2ECC40", "85144b", "cc3399", "ff3385", "ff5c33", "86b300", "00cccc",
                "751aff", "b30000", "0028ff", "a773c3",
                "fe5f55", "8a00d4", "d527b7",
                "ffc46b", "bdf2d5", "7ad9f5",
                "5d13e7", "ff5d9e", "87c0cd",
                "226597", "f3f9fb", "113f67",
                "048998", "3bb4c1", "e9e4e6",
                "fff8cd", "ffa0d2", "ff78ae",
                "f54291", "8f1537", "c7004c",
                "ffaaaa", "cdffeb", "3a9679",
                "e16262", "11144c", "7fe7cc",
                "fcd307", "1c1259", "ee4266",
                "49beb7", "33313b", "62374e",
                "dfe38e"};
        // Math.random() returns a value in [0, 1), so the cast yields an index from 0 to 46. For
        // example, 0.5 × 47 = 23.5 gives index 23, "f3f9fb". The "#" prefix lets each six-digit
        // string parse as an opaque colour.
        return Color.parseColor("#" + color[(int) (Math.random() * color.length)]);
    }

    private String fileName = "";
    private String filePathToDownload = "";

    RecyclerAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity, and the item is still passed to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each entry's name into a santhya_item_audio row. Taps are handled by the view holder,
     * not by this adapter's own onClick.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> implements View.OnClickListener {
        private LayoutInflater inflater;
        Dialog playDownlodDialog;
        ArrayList<SanthyaObject> temList;


        public RecyclerAdapter(ArrayList<SanthyaObject> temList) {
            inflater = LayoutInflater.from(SanthyaAudios.this);
            this.temList = temList;
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.santhya_item_audio, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        /**
         * A new random colour is drawn on every bind, so a row can change colour when it is
         * scrolled out and back in.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            SanthyaObject currentObj = temList.get(position);
            holder.type.setText(currentObj.getName());
            int color = returnRandomColor();
            holder.mainLayout.setBackgroundColor(color);
        }

        @Override
        public int getItemCount() {
            return temList.size();
        }

        @Override
        public void onClick(View view) {
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView type;
            LinearLayout mainLayout;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                type = itemView.findViewById(R.id.type);
                mainLayout = itemView.findViewById(R.id.mainLayout);
                // Only the row's mainLayout listens for taps, which reach the holder's onClick
                // below.
                mainLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                ArrayList<Samples.Sample> sList = new ArrayList<>();
                // A downloaded copy is played offline; otherwise the whole list is streamed
                File externalFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/SundarGutka/" + "/" + arrayList.get(getAdapterPosition()).getName() + ".mp3");
                // The offline title is handed over through the static TITLE_TO_PLAY_OFFLINE field,
                // set before SplashScreen starts, and is not carried in the intent.
                if (externalFile.exists()) {
                    AppConstants.TITLE_TO_PLAY_OFFLINE = SanthyaAudios.this.arrayList.get(getAdapterPosition()).getName();
                    context.startActivity(new Intent(context, SplashScreen.class));
                } else if (appConstants.checkConnection(context)) {
                    // The tapped position is captured once and sent as EXTRA_INDEX, so the player
                    // opens on that entry while the whole list is queued. For example, tapping the
                    // third of five rows queues samples 0 to 4 and starts at 2.
                    int clickedPosition = getAdapterPosition();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Logs the tapped entry's link on every pass, not the link of entry i.
                        Log.e(TAG, "onClick: name and other data: " + arrayList.get(getAdapterPosition()).getLink());
                        SanthyaObject currentItem = arrayList.get(i);
                        // Each sample takes its list index as id, an empty second value, the
                        // entry's name and link, and the same fixed cover image URL.
                        sList.add(new Samples.Sample(i, "", currentItem.getName()
                                , currentItem.getLink(),
                                "https://i.imgur.com/k3eXaua.jpg"));
                    }
                    playlistManager = App.Companion.getInstance().getPlaylistManager();
                    // The shared playlist manager is reset, and only then is the new sample list
                    // installed in Samples, before the player activity starts.
                    playlistManager.reset();
                    Samples.INSTANCE.setAudio(sList);
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, clickedPosition);
                    intent.putExtra("hideDownloaButton", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // With no downloaded file and no connection, two toasts are shown and nothing
                    // plays.
                    appConstants.centralToast(context, "Internet status: OFF");
                    appConstants.centralToast(context, "Please connect to the internet.");
                }
            }
        }


        private void showBDialog(ArrayList<SanthyaObject> temList, int position) {
        }
    }
}
