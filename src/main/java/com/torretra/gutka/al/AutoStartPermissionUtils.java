/*
 * Picks a maker's auto-start settings screen by matching Build.MANUFACTURER, checks through the
 * package manager that the screen exists on the device, and opens it in a new task.
 * openPermissionActivity expects a maker that has such a screen, so callers ask
 * isEnablePermissionActivity first and open only when it returns true.
 */
package com.torretra.gutka.al;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Finds the auto-start settings screen of the device maker, for the makers that have one.
 */
public class AutoStartPermissionUtils {

    /**
     * True when this maker's auto-start screen is installed on the device.
     */
    public static boolean isEnablePermissionActivity(Context context) {
        Intent intent = autoStartIntent();
        // MATCH_DEFAULT_ONLY finds the component only when that package and activity are
        // installed, so a known maker with different system software still gives false.
        return intent != null && context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void openPermissionActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
        context.startActivity(autoStartIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Null for makers without an auto-start screen.
     */
    private static Intent autoStartIntent() {
        // Each comparison ignores case, so a name reported in upper or mixed case still matches
        // its branch.
        String manufacturer = Build.MANUFACTURER;
        // Each branch sets one explicit component; an unmatched maker gets null rather than an
        // empty intent, which isEnablePermissionActivity reads as no screen.
        Intent intent = new Intent();
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        } else if ("Letv".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
        } else if ("Honor".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        } else {
            return null;
        }
        return intent;
    }
}
