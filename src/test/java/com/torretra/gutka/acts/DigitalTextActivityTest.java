/*
 * Starts DigitalTextActivity and checks that its main text view carries a typeface other than the
 * platform default, which is how the test tells that the digital font was applied.
 */
package com.torretra.gutka.acts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.graphics.Typeface;
import android.widget.TextView;

import com.torretra.gutka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalTextActivityTest {

    @Test
    public void opensWithTextInDigitalFont() {
        DigitalTextActivity activity = Robolectric.buildActivity(DigitalTextActivity.class).setup().get();
        Typeface font = ((TextView) activity.findViewById(R.id.mainText)).getTypeface();
        assertNotNull(font);
        // assertNotSame compares identity, so any Typeface object other than the DEFAULT instance
        // passes.
        assertNotSame(Typeface.DEFAULT, font);
    }
}
