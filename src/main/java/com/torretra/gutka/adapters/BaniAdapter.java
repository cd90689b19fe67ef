/*
 * Lists banis in a RecyclerView with a single row layout and narrows them with the same fuzzy
 * title filter over a snapshot of the initial list. Tapping a row opens a reader screen for it.
 * Filtering replaces the contents of the list passed to the constructor, so the positions used for
 * binding and clicks follow the filtered order. Rows whose title mentions Taksali show a bundled
 * image and open a PDF screen instead of the reader, and the drag handle only shows a hint toast.
 */
package com.torretra.gutka.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torretra.gutka.R;
import com.torretra.gutka.acts.PdfNitnem;
import com.torretra.gutka.acts.SearchedShabadResultDisplayUp;
import com.torretra.gutka.db.AppDatabase;
import com.torretra.gutka.other.AppConstants;
import com.torretra.gutka.pojos.TextObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.xdrop.fuzzywuzzy.FuzzySearch;

public class BaniAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Same object as the constructor's list argument; publishResults clears and refills it, so the
     * caller sees the filtered rows too.
     */
    List<TextObject> banis;
    String TAG = "BaniAdapter";
    Context context;
    Typeface punjabi, regular;
    FirebaseAnalytics mFirebaseAnalytics;
    AppDatabase mainDB;
    AppConstants appConstants;
    /**
     * Snapshot taken at construction; each filter pass scores this, not the already-narrowed
     * banis.
     */
    ArrayList<TextObject> fullList;
    String query = "";
    private final int FUZZY_SEARCH_THRESHOLD = 55;

    public BaniAdapter(Context context, List<TextObject> banis) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        fullList = new ArrayList<>(banis);
        this.banis = banis;
        this.context = context;
        punjabi = Typeface.createFromAsset(context.getAssets(), "fonts/GurbaniAkharThick.ttf");
        regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

        // Opening the database is wrapped so that a failure is only logged and does not stop the
        // adapter from being built.
        try {
            mainDB = new AppDatabase(context, "ApplicationNew1.db", null, 5);
            mainDB.getReadableDatabase();
            mainDB.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "BaniAdapter: error due to : " + e.toString());
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Stored for fuzzy(), which reads the query from this field.
            query = constraint.toString();
            List<TextObject> filteredList = new ArrayList<>();
            // An empty query restores the full snapshot in its original order.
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
            // Refilling the shared list in place keeps the caller's reference pointing at the
            // shown rows.
            banis.clear();
            banis.addAll((Collection) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1 = inflater.inflate(R.layout.simple_item_, parent, false);
        // The singleton is fetched here rather than in the constructor; since every holder is made
        // here first, it is set before any click handler can use it.
        appConstants = AppConstants.getInstance();
        return new SimpleItem(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        TextObject banisOfArray = banis.get(position);
        Log.e(TAG, "onBindViewHolder: workikng out: " + banisOfArray.toString());

        SimpleItem simpleItem = (SimpleItem) holder;
        simpleItem.english.setText(banis.get(position).getTitle());

        simpleItem.punjabi.setText(banis.get(position).getPunjabi());
        // This check is case-sensitive and only matches "Taksali", while the click handler
        // lowercases the title, so a title with other casing gets a Glide image but still opens
        // the PDF screen.
        if (banis.get(position).getTitle().contains("Taksali")) {
            simpleItem.image.setImageDrawable(context.getDrawable(R.drawable.taksali));
        } else
            Glide.with(context).load(banis.get(position).getImage()).into(simpleItem.image);

        simpleItem.punjabi.setTypeface(punjabi);
        simpleItem.english.setTypeface(regular);
        // The Punjabi size follows the shared FONTER setting plus 23, and is re-applied on each
        // bind so recycled rows pick up changes.
        simpleItem.punjabi.setTextSize(AppConstants.FONTER + 23);

    }

    @Override
    public int getItemCount() {
        return banis.size();
    }

    /**
     * Scores lowercased titles against the stored query and keeps scores above 55. Each kept score
     * is divided by 4, so nearby scores tie; for example, 60 and 63 both become 15 and are then
     * ordered by the larger last-opened value first. Before KitKat the kept rows stay in snapshot
     * order.
     */
    private ArrayList<TextObject> fuzzy(ArrayList<TextObject> candidates) {
        ArrayList<WeightedBani> weightedBanis = new ArrayList<>();
        for (TextObject bani : candidates) {
            int weight = FuzzySearch.partialRatio(query.toLowerCase(), bani.getTitle().toLowerCase());
            if (weight > FUZZY_SEARCH_THRESHOLD) {
                weight = weight / 4;
                weightedBanis.add(new WeightedBani(bani, weight));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Collections.sort(weightedBanis, new Comparator<WeightedBani>() {
                @Override
                public int compare(WeightedBani o1, WeightedBani o2) {
                    // The leading minus makes the order descending for both the weight and the
                    // tie-break.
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
     * The row body and the drag-handle thumbnail share one listener and are told apart by view id.
     */
    public class SimpleItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView punjabi, english;
        CircleImageView image;
        ConstraintLayout layout;
        ImageView thumb;


        public SimpleItem(@NonNull View itemView) {
            super(itemView);
            punjabi = itemView.findViewById(R.id.punjabi);
            english = itemView.findViewById(R.id.english);
            image = itemView.findViewById(R.id.image);
            layout = itemView.findViewById(R.id.constraintLayout);
            thumb = itemView.findViewById(R.id.thumb);

            layout.setOnClickListener(this);
            thumb.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the handle never opens anything; it only explains that reordering needs a
            // long press.
            if (v.getId() == R.id.thumb) {
                Toast toast = Toast.makeText(context, "Long tap to reorder list.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (banis.get(getAdapterPosition()).getTitle().toLowerCase().contains("taksali")) {
                    Intent taksaliNitnem = new Intent(context, PdfNitnem.class);
                    context.startActivity(taksaliNitnem);
                } else {

                    // The reader screen gets the bani's URL, Punjabi and English titles, image and
                    // audio URL as extras under these exact keys.
                    Intent intent1 = new Intent(context, SearchedShabadResultDisplayUp.class);
                    intent1.putExtra("baniUrl", banis.get(getAdapterPosition()).getUrl());// bani url
                    intent1.putExtra("TITLEoFbANIpUNABIcH", banis.get(getAdapterPosition()).getPunjabi());
                    intent1.putExtra("titleEng", banis.get(getAdapterPosition()).getTitle());
                    intent1.putExtra("baniImgUrl", banis.get(getAdapterPosition()).getImage());
                    intent1.putExtra("AUDIOuRL", banis.get(getAdapterPosition()).getAudio());
                    context.startActivity(intent1);
                    // Analytics are sent only for reader opens, not for the Taksali PDF path or
                    // handle taps.
                    Bundle bundle = new Bundle();
                    bundle.putString("PathRead", banis.get(getAdapterPosition()).getTitle());
                    appConstants.sendAnalytics("PathRead", bundle);
                }
            }

        }
    }
}
