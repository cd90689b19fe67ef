/*
 * Builds MainActivity under Robolectric, lays out its home list, then prints the title, each row's
 * two text fields and the option-menu titles joined on one line.
 */
package com.torretra.gutka;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretra.gutka.acts.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app here: launches MainActivity under Robolectric (the app's host on these machines)
 * and prints what the first screen holds. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        // A 4000-pixel-tall frame lets every row get laid out, so findViewHolderForAdapterPosition
        // returns a holder for each index; a row left unlaid would come back null and the print
        // loop would throw.
        list.layout(0, 0, 1080, 4000);
        System.out.println("== " + activity.getTitle() + ": " + list.getAdapter().getItemCount() + " banis ==");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            System.out.println(((TextView) row.itemView.findViewById(R.id.english)).getText() + " | "
                    + ((TextView) row.itemView.findViewById(R.id.punjabi)).getText());
        }
        // RoboMenu is a bare menu that onCreateOptionsMenu fills; item 0 follows a space and later
        // items follow ", ", giving a line such as "Menu: A, B".
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        StringBuilder titles = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? " " : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println(titles);
    }
}
