/*
 * Shows the c_c layout and draws its mainText view in the fonts/digital.ttf typeface from the
 * app's assets, loading the font file anew on each onCreate.
 */
package com.torretra.gutka.acts;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torretra.gutka.R;

public class DigitalTextActivity extends AppCompatActivity {

    TextView mainText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_c);
        mainText = findViewById(R.id.mainText);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        mainText.setTypeface(font);
    }
}
