/*
 * Shows the audio list in a RecyclerView and narrows it with a fuzzy title search; each item's
 * type decides whether its row is a folder row or a track row. The filter scores the snapshot
 * taken at construction against the query, then rewrites the caller's list in place. Binding,
 * clicks and title lookups therefore all see whatever the last filter published. Tapping a track
 * does one of three things: it opens a separate screen for one fixed title, hands a file already
 * in the downloads folder to offline playback, or, when online, loads every visible row into the
 * shared playlist and opens the player at the tapped row.
 */
package com.torretra.gutka.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.audio.live_kirtan.audio.AudioPlayerActivity;
import com.torretra.gutka.audio.live_kirtan.exomediademo.data.Samples;
import com.torretra.gutka.audio.live_kirtan.exomediademo.playlist.manager.PlaylistManager;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.offline.offlinePlay.Activity.SplashScreen;
import com.torretra.gutka.other.AppConstants;
import com.torretra.gutka.pojos.TextObject;
import com.torretra.gutka.santhya.SanthyaAudios;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.xdrop.fuzzywuzzy.FuzzySearch;

public class AudioAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list object passed in by the caller, used directly as the shown rows; publishResults
     * clears and refills it, so the caller's list changes with every filter.
     */
    List<TextObject> banis;
    String TAG = "BaniAdapter";
    Context context;
    Typeface punjabi, regular;
    FirebaseAnalytics mFirebaseAnalytics;
    AppDatabase mainDB;
    AppConstants appConstants;
    /**
     * Copy of the rows as they were at construction; every filter pass starts from this, so
     * clearing a query restores all items even after banis has been narrowed.
     */
    ArrayList<TextObject> fullList;
    /**
     * Set by performFiltering just before fuzzy() runs, because fuzzy() reads the query from this
     * field rather than taking it as an argument.
     */
    String query = "";
    private PlaylistManager playlistManager;


    /**
     * FuzzySearch.partialRatio returns 0 to 100; only scores strictly above 55 are kept, so a
     * score of exactly 55 is dropped.
     */
    private final int FUZZY_SEARCH_THRESHOLD = 55;

    public AudioAdapter(Context context, List<TextObject> banis) {
        appConstants = AppConstants.getInstance();
        fullList = new ArrayList<>(banis);
        this.banis = banis;
        this.context = context;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        punjabi = Typeface.createFromAsset(context.getAssets(), "fonts/gurbaniakhar_heavy.ttf");
        regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

        // Both handles are requested right after opening, so any failure to open the database
        // surfaces in the constructor rather than later.
        mainDB = new AppDatabase(context, "ApplicationNew1.db", null, 5);

        mainDB.getReadableDatabase();
        mainDB.getWritableDatabase();
    }

    @Override
    public int getItemViewType(int position) {
        // Item type "F" maps to view type 1 (folder layout); any other value maps to 0 (track
        // layout). The item type must be non-null, since equals is called on it.
        if (banis.get(position).getItemType().equals("F")) {
            return 1;
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            query = constraint.toString();
            List<TextObject> filteredList = new ArrayList<>();
            // An empty query skips scoring and copies the whole snapshot in its original order.
            if (constraint.toString().isEmpty()) {
                filteredList.addAll(fullList);
            } else {
                filteredList = fuzzy(fullList);
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Clearing and refilling the same list, rather than swapping references, keeps the
            // caller's list and this adapter's list the same object.
            banis.clear();
            banis.addAll((Collection) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
            // Unknown view types fall through to the track layout, matching getItemViewType, which
            // only ever returns 0 or 1.
            default:
                View v1 = inflater.inflate(R.layout.simple_item, parent, false);
                viewHolder = new SimpleItem(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.folder_layout, parent, false);
                viewHolder = new FolderItem(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextObject banisOfArray = banis.get(position);


        // This string switch must agree with getItemViewType; a row whose type is "F" gets a
        // FolderItem holder, so the cast below matches the holder created for that view type.
        switch (banisOfArray.getItemType()) {
            case "F":
                FolderItem folderItem = (FolderItem) holder;
                folderItem.english.setText(banisOfArray.getTitle());
                folderItem.punjabi.setText(banisOfArray.getPunjabi());
                folderItem.punjabi.setTypeface(punjabi);
                folderItem.english.setTypeface(regular);
                break;
            default:
                SimpleItem simpleItem = (SimpleItem) holder;
                simpleItem.english.setText(banisOfArray.getTitle());
                simpleItem.punjabi.setText(banisOfArray.getPunjabi());
                Glide.with(context).load(banisOfArray.getImage()).into(simpleItem.image);
                simpleItem.punjabi.setTypeface(punjabi);
                simpleItem.english.setTypeface(regular);
                // The Punjabi size follows the shared AppConstants.FONTER setting, offset by 23.
                simpleItem.punjabi.setTextSize(AppConstants.FONTER + 23);
                // A row with this exact Punjabi label gets a smaller English title (10 instead of
                // 15); the else branch is needed because holders are recycled and would keep the
                // old size.
                if ("inqnym".equals(banisOfArray.getPunjabi())){
                    simpleItem.english.setTextSize(10);
                }else simpleItem.english.setTextSize(15);


                break;
        }
    }

    @Override
    public int getItemCount() {
        return banis.size();
    }


    /**
     * Scores each candidate's lowercased title against the lowercased query, keeps those above the
     * threshold, and returns them best first. When two rows land in the same weight bucket, the
     * one with the larger last-opened value comes first.
     */
    private ArrayList<TextObject> fuzzy(ArrayList<TextObject> candidates) {
        ArrayList<WeightedBani> weightedBanis = new ArrayList<>();
        for (TextObject bani : candidates) {
            int weight = FuzzySearch.partialRatio(query.toLowerCase(), bani.getTitle().toLowerCase());
            if (weight > FUZZY_SEARCH_THRESHOLD) {
                // Integer division groups close scores into buckets: 80 and 82 both become 20 and
                // are ordered by last-opened time, while 84 becomes 21 and ranks above both.
                weight = weight / 4;
                weightedBanis.add(new WeightedBani(bani, weight));
            }
        }
        // On releases below KitKat no sorting happens, and results keep the snapshot's order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Collections.sort(weightedBanis, new Comparator<WeightedBani>() {
                @Override
                public int compare(WeightedBani o1, WeightedBani o2) {

                    // Negating the comparison turns the ascending order into descending order,
                    // both for the weight and for the last-opened tie-break.
                    return -(o1.weight == o2.weight ?
                            Double.compare(o1.bani.getLastOpened(),
                                    o2.bani.getLastOpened()) :
                            Integer.compare(o1.weight, o2.weight));
                }
            });
        }
        ArrayList<TextObject> results = new ArrayList<>();
        for (WeightedBani wb : weightedBanis) {
            results.add(wb.bani);
        }
        return results;
    }

    private class WeightedBani {
        TextObject bani;
        int weight;

        WeightedBani(TextObject bani, int weight) {
            this.bani = bani;
            this.weight = weight;
        }
    }


    /**
     * Tapping either the whole row or the play icon runs the same onClick.
     */
    public class SimpleItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView playImg;
        TextView punjabi, english;
        CircleImageView image;
        ConstraintLayout layout;

        public SimpleItem(@NonNull View itemView) {
            super(itemView);
            punjabi = itemView.findViewById(R.id.punjabi);
            english = itemView.findViewById(R.id.english);
            playImg = itemView.findViewById(R.id.playImg);
            image = itemView.findViewById(R.id.image);
            layout = itemView.findViewById(R.id.layout);
            layout.setOnClickListener(this);
            playImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The row titled exactly "Santhya Audios" opens its own screen and skips analytics,
            // offline lookup and the playlist.
            if (banis.get(getAdapterPosition()).getTitle().equals("Santhya Audios")) {
                context.startActivity(new Intent(context, SanthyaAudios.class));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("PathPlayed", banis.get(getAdapterPosition()).getTitle());
                appConstants.sendAnalytics("PathPlayed", bundle);

                // A downloaded copy is played offline
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SundarGutka//" + banis.get(getAdapterPosition()).getTitle() + ".mp3");
                if (file.exists()) {
                    AppConstants.TITLE_TO_PLAY_OFFLINE = banis.get(getAdapterPosition()).getTitle();
                    context.startActivity(new Intent(context, SplashScreen.class));
                } else {


                    if (appConstants.checkConnection(context)) {
                        int currentSelectPos = getAdapterPosition();

                        ArrayList<Samples.Sample> arraySample = new ArrayList<>();

                        // Every visible row becomes a sample whose id is its position, so the
                        // sample at index i is row i and the tapped position can serve as the
                        // player index.
                        for (int i = 0; i < banis.size(); i++) {
                            TextObject textObject = banis.get(i);
                            Samples.Sample list1 = new Samples.Sample(i, "", textObject.getTitle(), textObject.getAudio(), textObject.getImage());
                            arraySample.add(list1);

                        }
                        playlistManager = App.Companion.getInstance().getPlaylistManager();
                        // The shared playlist manager is reset before the new sample list is
                        // installed, so the player starts from this list alone.
                        playlistManager.reset();
                        Samples.INSTANCE.setAudio(arraySample);
                        Intent intent = new Intent(context, AudioPlayerActivity.class);
                        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, currentSelectPos);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    } else {
                        // With no connection and no downloaded file, nothing is played; the user
                        // only sees two toasts.
                        appConstants.centralToast(context, "Internet status: OFF");
                        appConstants.centralToast(context, "Please connect to the internet.");
                    }

                }
            }

        }
    }


    public class FolderItem extends RecyclerView.ViewHolder {
        TextView punjabi, english;
        ConstraintLayout layout;

        public FolderItem(@NonNull View itemView) {
            super(itemView);
            punjabi = itemView.findViewById(R.id.punjabi);
            english = itemView.findViewById(R.id.english);
            layout = itemView.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a folder in the first position reacts to taps, by opening the Santhya
                    // screen; folder rows elsewhere ignore clicks.
                    if (getAdapterPosition() == 0) {
                        context.startActivity(new Intent(context, SanthyaAudios.class));
                    }
                }
            });
        }

    }

    /**
     * Plain holder for one row's title, audio URL and image, with toString for logging.
     */
    class BaniUrlImage {
        String bani, url, image;

        @Override
        public String toString() {
            return "BaniUrlImage{" +
                    "bani='" + bani + '\'' +
                    ", url='" + url + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    /**
     * Linear scan of the currently shown (possibly filtered) rows for an exact, case-sensitive
     * title match; returns the first match, or null when no shown row has that title.
     */
    public BaniUrlImage returnMeUrl_and_Image(String baniName) {

        for (int i = 0; i < banis.size(); i++) {
            if (baniName.equals(banis.get(i).getTitle())) {
                BaniUrlImage baniUrlImage = new BaniUrlImage();

                baniUrlImage.bani = banis.get(i).getTitle();
                baniUrlImage.image = banis.get(i).getImage();
                baniUrlImage.url = banis.get(i).getAudio();

                return baniUrlImage;
            }
        }
        return null;
    }


}
