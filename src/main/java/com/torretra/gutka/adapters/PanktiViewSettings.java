/*
 * Provides a settings screen that hosts a preference fragment and writes the user's choices into
 * the app-wide shared preferences reached through App. onCreate stores the application context in
 * a static field, starts a text-to-speech engine, and then swaps MainPreferenceFragment into the
 * content area; the fragment inflates the preference XML and attaches one listener per switch.
 * Each display switch writes its new state first and then asks returnDisplayPoint how many display
 * keys remain on, and it reverts when none do. The static context set in onCreate is what the
 * fragment's toast uses, so the activity must be created before any switch is toggled.
 */
package com.torretra.gutka.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.settings.ACompactPreference;

import java.util.Locale;

public class PanktiViewSettings extends ACompactPreference {

    /**
     * Static so the anonymous init listener below can reach the engine; it is created in onCreate
     * and shut down in onDestroy.
     */
    static TextToSpeech textToSpeech;
    /**
     * Holds the application context from onCreate; showCommonToast in the nested fragment reads it
     * because that class is static and has no outer instance.
     */
    static Context context;
    private static final String TAG = "PanktiViewSettings";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the fragment transaction so the context is set before any fragment
        // listener can fire.
        context = getApplicationContext();
        // Engine start-up is asynchronous, so the language is set in onInit rather than straight
        // after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Any status other than ERROR is taken as ready, and only then is the UK
                        // locale applied.
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(Locale.UK);
                        }
                    }
                });
        // Shows the up arrow, which onOptionsItemSelected treats as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replacing android.R.id.content puts the fragment in place of the whole activity layout.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MainPreferenceFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        // Releases the engine before the activity is torn down; onCreate builds a new one each
        // time the activity is created.
        textToSpeech.shutdown();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow runs the normal back behaviour, and the item still goes on to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public and static, as the platform requires, so the system can recreate the fragment without
     * an outer activity instance.
     */
    public static class MainPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below come from this XML, and findPreference returns null for any
            // key it does not contain, which is why most blocks check for null.
            addPreferencesFromResource(R.xml.preferences_settings);
            // Shows the stored user name as the summary at once and keeps it updated on later
            // edits.
            bindPreferenceSummaryToValue(findPreference("UserName"));
            // The hosting activity serves as the context for launching the email chooser;
            // returning true marks the click as handled.
            findPreference("feedback").setOnPreferenceClickListener(p -> { sendFeedback(getActivity()); return true; });
            SwitchPreference tapDouble = (SwitchPreference) findPreference(getString(R.string.tap_double));
            // Syncs the switch from App's store under the tap_double string resource key, with
            // false as the default.
            if (App.returnSharedPref().getBoolean(getString(R.string.tap_double), false)) {
                tapDouble.setChecked(true);
            }
            if (tapDouble != null) {
                tapDouble.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        // Switch preferences report their new value as a Boolean, so the cast
                        // holds for this listener.
                        boolean on = (Boolean) o;
                        Log.e(TAG, "onPreferenceChange: ON");
                        // The state is saved under "DoubleToExit2", which is a different key from
                        // the tap_double resource key read above. commit writes synchronously.
                        App.returnEditor().putBoolean("DoubleToExit2", on).commit();
                        return true;
                    }
                });
            }
            // Each display switch below follows the same pattern: turning it on is always
            // accepted, and turning it off is accepted only if another counted display key is
            // still on.
            SwitchPreference ppText = (SwitchPreference) findPreference("ppText");
            if (ppText != null) {
                ppText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PPE");
                            // apply updates the in-memory preferences at once, so later reads in
                            // the same call already see this value.
                            App.returnEditor().putBoolean("ppText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PPE");
                            // Writing false before counting makes returnDisplayPoint measure the
                            // state as it would be after the change. Note that returnDisplayPoint
                            // does not read "ppText", so only the other switches' stored states
                            // decide this case.
                            App.returnEditor().putBoolean("ppText", false).apply();
                            if (returnDisplayPoint() <= 0) {
                                // Restores the stored value, and returning false tells the
                                // framework to reject the change so the switch stays on.
                                App.returnEditor().putBoolean("ppText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                // Rewrites the same false already stored; the outcome is
                                // unchanged.
                                App.returnEditor().putBoolean("ppText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            SwitchPreference ppgText = (SwitchPreference) findPreference("ppgText");
            if (ppgText != null) {
                ppgText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        // Unboxes the new switch state for the on/off branch.
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PPG_TEXT");
                            App.returnEditor().putBoolean("ppgText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PPG_TEXT");
                            // Worked case: if only ppgText is on, writing false here leaves the
                            // count at 0, so it is restored to true, a toast appears and the
                            // toggle is refused. If etText is also on, the count is 1 and ppgText
                            // stays off.
                            App.returnEditor().putBoolean("ppgText", false).apply();
                            // A count of zero or less means this switch was the last counted
                            // display key still on.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("ppgText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("ppgText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same last-one-on guard, for the "pplText" key.
            SwitchPreference pplText = (SwitchPreference) findPreference("pplText");
            if (pplText != null) {
                pplText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PPL_TEXT");
                            App.returnEditor().putBoolean("pplText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PPL_TEXT");
                            App.returnEditor().putBoolean("pplText", false).apply();
                            // Counts the stored state after the false write above, so it also
                            // includes switches changed earlier in this screen.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("pplText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("pplText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard for "ppeText"; its log lines use the same "PPE" text as the ppText
            // listener.
            SwitchPreference ppeText = (SwitchPreference) findPreference("ppeText");
            if (ppeText != null) {
                ppeText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PPE");
                            App.returnEditor().putBoolean("ppeText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PPE");
                            App.returnEditor().putBoolean("ppeText", false).apply();
                            // If no counted display key remains on, the false is undone and the
                            // toggle is rejected.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("ppeText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("ppeText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard for "pphText".
            SwitchPreference pphText = (SwitchPreference) findPreference("pphText");
            if (pphText != null) {
                pphText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PPH_TEXT");
                            App.returnEditor().putBoolean("pphText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PPH_TEXT");
                            App.returnEditor().putBoolean("pphText", false).apply();
                            // Zero remaining means this was the last counted display key that was
                            // on.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("pphText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("pphText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard for "ptText".
            SwitchPreference ptText = (SwitchPreference) findPreference("ptText");
            if (ptText != null) {
                ptText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON PT_TEXT");
                            App.returnEditor().putBoolean("ptText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off PT_TEXT");
                            App.returnEditor().putBoolean("ptText", false).apply();
                            // The stored false is reverted when it would leave no counted display
                            // key on.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("ptText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("ptText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard for "etText".
            SwitchPreference etText = (SwitchPreference) findPreference("etText");
            if (etText != null) {
                etText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON ET_TEXT");
                            App.returnEditor().putBoolean("etText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off ET_TEXT");
                            App.returnEditor().putBoolean("etText", false).apply();
                            // Rejecting the change keeps both the stored value and the switch on.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("etText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("etText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard for "stText".
            SwitchPreference stText = (SwitchPreference) findPreference("stText");
            if (stText != null) {
                stText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON ST_TEXT");
                            App.returnEditor().putBoolean("stText", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off ST_TEXT");
                            App.returnEditor().putBoolean("stText", false).apply();
                            // The count runs only when switching off; turning a key on never needs
                            // the check.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("stText", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("stText", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
            // Same guard, keyed by the exact string "stTextuRDU", which must match both the XML
            // key and the one read in returnDisplayPoint.
            SwitchPreference stTextURDU = (SwitchPreference) findPreference("stTextuRDU");
            if (stTextURDU != null) {
                stTextURDU.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        boolean on = (Boolean) o;
                        if (on) {
                            Log.e(TAG, "onPreferenceChange: ON URDU");
                            App.returnEditor().putBoolean("stTextuRDU", true).apply();
                        } else {
                            Log.e(TAG, "onPreferenceChange: off URDU");
                            App.returnEditor().putBoolean("stTextuRDU", false).apply();
                            // Rolls back and rejects the change if this leaves nothing counted on.
                            if (returnDisplayPoint() <= 0) {
                                App.returnEditor().putBoolean("stTextuRDU", true).apply();
                                showCommonToast();
                                return false;
                            } else {
                                App.returnEditor().putBoolean("stTextuRDU", false).apply();
                            }
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * Uses the static context from the activity, so it depends on PanktiViewSettings.onCreate
         * having run first.
         */
        private void showCommonToast() {
            Toast.makeText(context, "All disabling not allowed.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Counts how many of the eight listed display keys are true in App's shared preferences,
         * with each key defaulting to false if absent, so the result is between 0 and 8. "ppText"
         * is not among the keys read.
         */
        public int returnDisplayPoint() {
            int showCount = 0;
            if (App.returnSharedPref().getBoolean("ppgText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("pplText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("ppeText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("pphText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("stTextuRDU", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("ptText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("etText", false)) {
                showCount++;
            }
            if (App.returnSharedPref().getBoolean("stText", false)) {
                showCount++;
            }
            Log.e(TAG, "returnDisplayPoint: showCount: " + showCount);
            return showCount;
        }
    }

    /**
     * Shared by every preference passed to bindPreferenceSummaryToValue; it updates summaries and
     * always accepts the new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // Assumes a non-null value; bindPreferenceSummaryToValue passes "" when nothing is
            // stored.
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 when the value is not among the entry values, and the
                // summary is then cleared to null.
                int index = listPreference.findIndexOfValue(stringValue);
                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof EditTextPreference) {
                // Only the "UserName" text preference gets a summary and a copy in App's store;
                // other text preferences pass through unchanged.
                if (preference.getKey().equals("UserName")) {
                    preference.setSummary(stringValue);
                    // commit saves synchronously, so the name is stored before the method returns;
                    // this also runs on the initial bind call.
                    App.returnEditor().putString("UserName", stringValue).commit();
                    Log.e(TAG, "onPreferenceChange: value commited:" + stringValue);
                }
            } else if (preference instanceof PreferenceCategory) {
            }

            // Returning true lets the framework save the new value under the preference's own key.
            return true;
        }
    };

    /**
     * Attaches the summary listener and then calls it once with the current stored string, so the
     * summary is filled in before any edit.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        // Reads from the default shared preferences with "" as the fallback; a value stored under
        // that key as another type would fail the getString call.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Builds an email intent whose body holds device and app details and then lets the user choose
     * a client.
     */
    public static void sendFeedback(Context context) {
        // Stays null if the package lookup fails, and in that case the email body extra is null.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String deviceos = "\n\n-----------------------------\nPlease don't remove this information\n Device OS: Android \n Device OS version: " +
                    Build.VERSION.RELEASE + "\n App Version: " + versionName + "\n Device Brand: " + Build.BRAND +
                    "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
            // The same variable is reused to carry the full body text, which includes the version
            // name read above.
            versionName = deviceos;
        } catch (PackageManager.NameNotFoundException e) {
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type restricts the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Query from App named : Sri Guru Granth Sahib Ji");
        intent.putExtra(Intent.EXTRA_TEXT, versionName);
        // The chooser title comes from the choose_client string, and the given context is used to
        // start the activity.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_client)));
    }

    /**
     * Delegates to the default back behaviour, which the up arrow also reaches through
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
