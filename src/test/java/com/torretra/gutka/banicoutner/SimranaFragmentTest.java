/*
 * Robolectric tests for the SimranaFragment counter as MainActivity hosts it. open() destroys any
 * earlier activity, builds a new one and keeps the root view of the SimranaFragment it finds.
 * Reopening is how the tests check that the count, sound and pro settings are read back from
 * shared preferences. Shadow accelerometer and light sensors are added in setUp, and the tests
 * feed them readings directly.
 */
package com.torretra.gutka.banicoutner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torretra.gutka.R;
import com.torretra.gutka.acts.MainActivity;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.other.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The counter as MainActivity shows it when started with "openSimrana". */
@RunWith(RobolectricTestRunner.class)
public class SimranaFragmentTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SensorManager sensors;
    private Sensor accelerometer, light;
    private ActivityController<MainActivity> controller;
    private View view;
    private long time;

    @Before
    public void setUp() {
        // These statics are cleared because they live on beyond a single test; the reader test
        // sets them before open().
        AppConstants.LANG_TYPE = null;
        AppConstants.TITLE_SIMRANA = null;
        AppConstants.TUKK = null;
        sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // Shadow sensors have to be registered so that getDefaultSensor returns something to
        // listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(light);
    }

    private void open() {
        // The previous activity is taken through pause, stop and destroy before a new one is
        // built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(ctx, MainActivity.class).putExtra("openSimrana", true)).setup();
        idle();
        // Only the last SimranaFragment found supplies the view used by v() and count().
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SimranaFragment) {
                view = f.requireView();
            }
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        return view.findViewById(id);
    }

    private String count() {
        return ((TextView) v(R.id.internalHeading)).getText().toString();
    }

    private static void click(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tapCountsAndPersistsResetAsksAndZeroes() {
        open();
        // Reset at a count of zero only shows a toast and never opens the confirmation dialog.
        v(R.id.btnReset).performClick();
        assertEquals(ctx.getString(R.string.COUNTER_NUM_IS_ZERO), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        v(R.id.btnZikir).performClick();
        v(R.id.btnZikir).performClick();
        // The count is stored as a string, here "2" after two taps.
        assertEquals("2", App.returnSharedPref().getString("counter", null));

        // Reopening shows the count read back from storage.
        open();
        assertEquals("2", count());
        v(R.id.btnReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", count());
        assertEquals("0", App.returnSharedPref().getString("counter", null));
    }

    @Test
    public void settingsPresetVibrationAndSound() {
        open();
        v(R.id.settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((Switch) settings.findViewById(R.id.isVibrate)).setChecked(true);
        assertTrue(App.returnSharedPref().getBoolean("ISvIBRATION", false));
        EditText preset = settings.findViewById(R.id.preset);
        preset.setText("");
        settings.findViewById(R.id.setIt).performClick();
        assertEquals("Type the number.", ShadowToast.getTextOfLatestToast());
        // The toasts are cleared so the "12a" check cannot pass on the toast left by the
        // empty-text check.
        ShadowToast.reset();
        preset.setText("12a");
        settings.findViewById(R.id.setIt).performClick();
        assertEquals("Type the number.", ShadowToast.getTextOfLatestToast());
        preset.setText("108");
        settings.findViewById(R.id.setIt).performClick();
        // A valid number still needs confirmation. The positive button sets the count to 108 and
        // closes the settings dialog.
        click(ShadowDialog.getLatestDialog());
        assertEquals("108", count());
        assertFalse(settings.isShowing());

        ImageView sound = v(R.id.soundOnOff);
        sound.performClick();
        assertTrue(App.returnSharedPref().getBoolean("ring", false));
        assertEquals("Sound: ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.vol, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertTrue(sound.getDrawable() instanceof BitmapDrawable);
        sound.performClick();
        assertFalse(App.returnSharedPref().getBoolean("ring", true));
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void readerInAnotherLanguageShowsTitleAndCloses() {
        AppConstants.LANG_TYPE = "english";
        AppConstants.TITLE_SIMRANA = "Japji Sahib";
        AppConstants.TUKK = "first line";
        open();
        assertEquals("Japji Sahib", ((TextView) v(R.id.baniTitle)).getText().toString());
        assertEquals("first line", ((TextView) v(R.id.baniText)).getText().toString());
        v(R.id.closeReader).performClick();
        assertEquals(View.GONE, v(R.id.scrollPanel).getVisibility());
        assertNull(AppConstants.LANG_TYPE);
    }

    private void shake() {
        for (int i = 0; i < 6; i++) {
            // SensorEvent timestamps are in nanoseconds, so the readings are 60 ms apart. The
            // field only ever grows, so later shakes always carry newer times.
            time += 60_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{20, 20, 20}).setTimestamp(time).build(), accelerometer);
        }
    }

    @Test
    public void shakeCountsOnlyWithShakingOnWhileShown() {
        open();
        shake();
        // With SHAKING off, a shake adds nothing and a toast points to the setting; once it is on,
        // the same six readings add one.
        assertEquals("0", count());
        assertEquals("Enable Shaking from Settings.", ShadowToast.getTextOfLatestToast());
        App.returnEditor().putBoolean("SHAKING", true).commit();
        shake();
        assertEquals("1", count());
        controller.pause();
        // A paused screen ignores shakes, so the count stays at 1.
        shake();
        assertEquals("1", count());
    }

    @Test
    public void darkReadingSwitchesToNightOnce() {
        open();
        TextView baniText = v(R.id.baniText);
        int black = ctx.getColor(R.color.black), white = ctx.getColor(R.color.white);
        assertEquals(black, baniText.getCurrentTextColor());
        // A reading of 5 switches to night colours: white text on a black background.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light)
                .setValues(new float[]{5}).setTimestamp(1).build(), light);
        assertEquals(white, baniText.getCurrentTextColor());
        assertEquals(black, ((ColorDrawable) v(R.id.mainFragLayout).getBackground()).getColor());
        // A bright reading of 500 afterwards does not switch back.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light)
                .setValues(new float[]{500}).setTimestamp(2).build(), light);
        assertEquals(white, baniText.getCurrentTextColor());
    }

    @Test
    public void lightReachesOnlyTheCounterOnScreen() {
        open();
        TextView left = v(R.id.baniText);
        for (String title : new String[]{"Banis", "Simrana"}) {
            // Picking "Banis" and then "Simrana" puts a new counter into simranaContainer, while
            // left still holds the text view of the first one.
            controller.get().onOptionsItemSelected(new RoboMenuItem() {
                @Override
                public CharSequence getTitle() {
                    return title;
                }
            });
        }
        View shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.simranaContainer).requireView();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light)
                .setValues(new float[]{5}).setTimestamp(1).build(), light);
        assertEquals(ctx.getColor(R.color.black), left.getCurrentTextColor());
        assertEquals(ctx.getColor(R.color.white), ((TextView) shown.findViewById(R.id.baniText)).getCurrentTextColor());
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the given type, or null when none is
        // found.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedColourIsSavedAndTints() {
        open();
        v(R.id.bk).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        // The fifth swatch in the first row inside the picker's horizontal scroll view.
        View swatch = ((ViewGroup) find(decor, HorizontalScrollView.class).getChildAt(0)).getChildAt(4);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        // The text box shows eight upper-case hex digits, while the saved value uses
        // Integer.toHexString. So 0xFF00FF00 shows as "#FF00FF00" and is saved as "#ff00ff00".
        assertEquals(String.format("#%08X", colour), find(decor, EditText.class).getText().toString());
        click(picker);
        assertEquals("#" + Integer.toHexString(colour), App.returnSharedPref().getString("colorSimranFrg", null));
        // The icon is tinted with the picked colour in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN), ((ImageView) v(R.id.bk)).getColorFilter());
    }

    @Test
    public void adsLoadOnlyWithoutProUser() {
        open();
        // The ad is shown until proUsr is set; after a reopen it is gone.
        assertEquals(View.VISIBLE, v(R.id.adView).getVisibility());
        App.returnEditor().putBoolean("proUsr", true).commit();
        open();
        assertEquals(View.GONE, v(R.id.adView).getVisibility());
    }
}
