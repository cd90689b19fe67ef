package com.torretra.gutka.acts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretra.gutka.R;
import com.torretra.gutka.adapters.AudioAdapter;
import com.torretra.gutka.adapters.PanktiViewSettings;
import com.torretra.gutka.banicoutner.SimranaFragment;
import com.torretra.gutka.santhya.SanthyaAudios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    private RecyclerView list(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String row(RecyclerView list, int i, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    private void select(MainActivity a, String title) {
        a.onOptionsItemSelected(new RoboMenuItem() {
            @Override
            public CharSequence getTitle() {
                return title;
            }
        });
        shadowOf(getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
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
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simranaContainer) instanceof SimranaFragment);
        select(a, "Audios");
        list = list(a);
        assertTrue(list.getAdapter() instanceof AudioAdapter);
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        assertEquals(SanthyaAudios.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void baniRowsFilterOpenAndHint() throws InterruptedException {
        MainActivity a = start();
        EditText search = a.findViewById(R.id.search);
        search.setText("rehras");
        await(() -> list(a).getAdapter().getItemCount() < 5);
        assertEquals("Rehras Sahib", row(list(a), 0, R.id.english));
        search.setText("");
        await(() -> list(a).getAdapter().getItemCount() == 5);
        RecyclerView list = list(a);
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
        AudioAdapter audios = (AudioAdapter) list(a).getAdapter();
        assertTrue(String.valueOf((Object) audios.returnMeUrl_and_Image("Jaap Sahib")).contains("audio/jaap.mp3"));
        assertEquals(null, (Object) audios.returnMeUrl_and_Image("Asa di Var"));
        ((EditText) a.findViewById(R.id.search)).setText("kirtan sohila");
        await(() -> list(a).getAdapter().getItemCount() < 6);
        assertEquals("Kirtan Sohila", row(list(a), 0, R.id.english));
    }

    @Test
    public void openSimranaExtraHostsCounter() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("openSimrana", true)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.simranaContainer).getVisibility());
    }
}
