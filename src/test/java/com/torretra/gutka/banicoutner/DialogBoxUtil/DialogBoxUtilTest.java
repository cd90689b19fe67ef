/*
 * Checks that DialogBoxUtil.showYesNoDialog shows the given message and sends the positive and
 * negative buttons to yesClick and noClick. A new dialog is opened for each button in turn.
 */
package com.torretra.gutka.banicoutner.DialogBoxUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.torretra.gutka.banicoutner.DialogBoxUtil.Interfaces.YesNoDialogBoxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBoxUtilTest {

    @Test
    public void yesAndNoReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        YesNoDialogBoxCallback callback = new YesNoDialogBoxCallback() {
            @Override
            public void yesClick() {
                clicks.append("yes ");
            }

            @Override
            public void noClick() {
                clicks.append("no ");
            }
        };
        // Positive first, then negative, each on a fresh dialog, so the callback order must come
        // out as "yes no ".
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            DialogBoxUtil.showYesNoDialog(activity, null, "Reset?", callback);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Reset?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // The dialog is dismissed through a message posted to the main looper, so the queue is
            // drained before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals("yes no ", clicks.toString());
    }
}
