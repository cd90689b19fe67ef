/*
 * Robolectric tests for the PanktiViewSettings preference screen. open() builds the activity and
 * stores it in the activity field, which the action-bar test reads later. Each test looks
 * preferences up by key and runs their listeners through tap() or direct calls, because the click
 * path is not driven here. It then checks what the listeners wrote to the app-wide shared
 * preferences from App.returnSharedPref().
 */
package com.torretra.gutka.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import androidx.appcompat.app.ActionBar;

import com.torretra.gutka.audio.live_kirtan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanktiViewSettingsTest {
    /**
     * Text-display switch keys, in the order the first test turns them off; only the last one in
     * this order is expected to be refused.
     */
    private static final String[] COUNTED = {"ppgText", "pplText", "ppeText", "pphText", "ptText", "etText",
            "stText", "stTextuRDU"};

    private PanktiViewSettings activity;

    private PreferenceFragment open() {
        activity = Robolectric.buildActivity(PanktiViewSettings.class).setup().get();
        // Pending fragment transactions run only when the main looper is drained; without this the
        // fragment lookup below can find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** What a tap on the switch does: the listener may refuse the new value. */
    private static boolean tap(SwitchPreference p) {
        boolean newValue = !p.isChecked();
        // Like the framework, the switch only takes the new value when the listener returns true;
        // a false return leaves it as it was.
        if (p.getOnPreferenceChangeListener().onPreferenceChange(p, newValue)) {
            p.setChecked(newValue);
            return true;
        }
        return false;
    }

    @Test
    public void lastShownTextCannotBeSwitchedOff() {
        PreferenceFragment f = open();
        for (int i = 0; i < COUNTED.length; i++) {
            SwitchPreference p = (SwitchPreference) f.findPreference(COUNTED[i]);
            assertTrue(COUNTED[i], p.isChecked());
            assertNull(ShadowToast.getLatestToast());
            // With eight keys, taps 0 to 6 are accepted; tap 7 is refused because it would leave
            // no text shown.
            assertEquals(COUNTED[i], i < COUNTED.length - 1, tap(p));
            // Accepted taps store false; the refused key still reads true.
            assertEquals(i == COUNTED.length - 1, App.returnSharedPref().getBoolean(COUNTED[i], false));
        }
        assertEquals("All disabling not allowed.", ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchPreference) f.findPreference("stTextuRDU")).isChecked());

        // With another text back on, the last one may go off.
        assertTrue(tap((SwitchPreference) f.findPreference("ptText")));
        assertTrue(tap((SwitchPreference) f.findPreference("stTextuRDU")));
        assertFalse(App.returnSharedPref().getBoolean("stTextuRDU", true));
    }

    @Test
    public void doubleBackSwitchStoresItsValue() {
        SwitchPreference tapDouble = (SwitchPreference) open().findPreference("tapDouble");
        assertTrue(tap(tapDouble));
        // The tapDouble switch also mirrors its value under the DoubleToExit2 key.
        assertTrue(App.returnSharedPref().getBoolean("DoubleToExit2", false));
        assertTrue(tap(tapDouble));
        assertFalse(App.returnSharedPref().getBoolean("DoubleToExit2", true));
        assertFalse(App.returnSharedPref().getBoolean("tapDouble", true));
    }

    @Test
    public void actionBarUserNameAndFeedback() {
        // Stored before open() so the screen reads it into the summary when it is built.
        App.returnEditor().putString("UserName", "Harpreet").commit();
        PreferenceFragment f = open();
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Preference name = f.findPreference("UserName");
        assertEquals("Harpreet", name.getSummary());
        assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "Simran"));
        assertEquals("Simran", name.getSummary());
        assertEquals("Simran", App.returnSharedPref().getString("UserName", ""));

        Preference feedback = f.findPreference("feedback");
        // The feedback click is expected to start a chooser wrapping an email intent whose body
        // includes the device model.
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model"));
    }
}
