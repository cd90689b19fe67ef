/*
 * Wraps AlertDialog.Builder so a screen can ask a two-button question and get the answer through a
 * YesNoDialogBoxCallback. The dialog is shown at once and nothing is returned, so the choice
 * reaches the caller only through the callback.
 */
package com.torretra.gutka.banicoutner.DialogBoxUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torretra.gutka.banicoutner.DialogBoxUtil.Interfaces.YesNoDialogBoxCallback;

public class DialogBoxUtil {

    /**
     * Shows a dialog with a yes and a no button that report to the callback. A null title shows no
     * title.
     */
    public static void showYesNoDialog(Activity activity, String title, String message,
                                       final YesNoDialogBoxCallback callback) {
        // The builder dismisses the dialog after either button; closing it any other way, such as
        // with back, calls neither callback method.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.yesClick();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.noClick();
                    }
                })
                .show();
    }
}
