/*
 * Runs a tap counter screen. Each tap on the main button, or each shake while the SHAKING
 * preference is on, adds one to a count that is shown as text and saved as a string under the key
 * COUNTER, with optional sound and vibration. readerCode builds that key, shows any title and text
 * left in static AppConstants fields, and then clears those fields. The shake detector and light
 * sensor are active only between onResume and onPause, and the first light reading picks day or
 * night colours. A settings dialog presets the count and vibration, and a colour picker stores and
 * applies a hex tint.
 */
package com.torretra.gutka.banicoutner;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.seismic.ShakeDetector;
import com.torretra.gutka.R;
import com.torretra.gutka.audio.live_kirtan.App;
import com.torretra.gutka.banicoutner.DialogBoxUtil.DialogBoxUtil;
import com.torretra.gutka.banicoutner.DialogBoxUtil.Interfaces.YesNoDialogBoxCallback;
import com.torretra.gutka.other.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SimranaFragment extends Fragment implements ShakeDetector.Listener {

    /**
     * Sound ids returned by soundPool.load in onViewCreated: tapB is played for each counted tap
     * and resetB for a confirmed reset, both only while the ring preference is true.
     */
    int tapB, resetB;
    ImageView btnReset;
    Intent intent;
    Dialog settingDialog;
    ImageButton btnZikir;
    LinearLayout mainSimrana;
    ImageView soundOnOff, settings, bk, closeReader, thumb, themeImgv;
    LinearLayout pichlaLayout;
    private RequestManager glide;
    Typeface TYPEFACE_THEME, DIGITAL_TYPEFACE;
    TextView headingBani, baniText, internalText, baniTitle;
    SensorManager mySensorManager;
    LinearLayout imageViewO, mainFragLayout;
    FrameLayout scrollPanel;
    Context context;

    AppConstants appConstants;
    private static final String TAG = "Zikar";
    /**
     * Vibration length in milliseconds, used by both the pre-O and the O-and-later branches of
     * checkVibration.
     */
    private static final long VIBRATE_TIME = 150;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * answer.
     */
    private static final int STORAGE_CODE = 1253;
    private int tries;
    /**
     * Last colour chosen by changeBackgroundColor(), kept so that two picks in a row never give
     * the same colour.
     */
    private int currentBgColor = R.color.MediumSeaGreen;

    /**
     * reader variables
     **/
    Typeface parbhaki, regular;
    AdView mAdView;
    SoundPool soundPool;
    /**
     * Copies of the AppConstants statics taken in readerCode, because readerCode clears those
     * statics right after reading them.
     */
    String baniT = "", languageType = "", tukkT = "";

    /**
     * Palette of 15 colours for the random background picked by changeBackgroundColor(); its
     * length bounds the random index.
     */
    int[] colorList = new int[]{Color.parseColor("#4d3e3e"), Color.parseColor("#862a5c"),
            Color.parseColor("#142850"), Color.parseColor("#16817a"), Color.parseColor("#0779e4"),
            Color.parseColor("#400082"), Color.parseColor("#fe346e"), Color.parseColor("#00bdaa"),
            Color.parseColor("#a1e6e3"), Color.parseColor("#ffe75e"), Color.parseColor("#000000"),
            Color.parseColor("#79bac1"), Color.parseColor("#fcf8e8"), Color.parseColor("#54123b"),
            Color.parseColor("#65587f")
    };

    ColorPickerDialogBuilder colorPickerDialogBuilder;
    ShakeDetector shakeDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.counter, container, false);

        appConstants = AppConstants.getInstance();
        // The host activity, kept for loading font assets here and in readerCode and for getting
        // the sensor service in onViewCreated.
        context = getActivity();
        mAdView = view.findViewById(R.id.adView);

        thumb = view.findViewById(R.id.thumb);
        // mainSimrana and mainFragLayout are looked up by the same id, so both refer to one
        // layout.
        mainSimrana = view.findViewById(R.id.mainFragLayout);
        mainFragLayout = view.findViewById(R.id.mainFragLayout);
        btnZikir = view.findViewById(R.id.btnZikir);
        imageViewO = view.findViewById(R.id.imageViewO);

        internalText = view.findViewById(R.id.internalHeading);
        headingBani = view.findViewById(R.id.headingBani);
        baniText = view.findViewById(R.id.baniText);
        btnReset = view.findViewById(R.id.btnReset);
        baniTitle = view.findViewById(R.id.baniTitle);

        settings = view.findViewById(R.id.settings);
        pichlaLayout = view.findViewById(R.id.pichlaLayout);
        bk = view.findViewById(R.id.bk);
        scrollPanel = view.findViewById(R.id.scrollPanel);
        closeReader = view.findViewById(R.id.closeReader);
        themeImgv = view.findViewById(R.id.themeImgv);

        soundOnOff = view.findViewById(R.id.soundOnOff);

        // Loaded here but applied to internalText only in onViewCreated, after the view exists.
        DIGITAL_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/digital.ttf");


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Allows up to five streams to play at once; the pool is released in onDestroyView and
        // built again on each onViewCreated.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        tapB = soundPool.load(getActivity(), R.raw.tap, 1);
        resetB = soundPool.load(getActivity(), R.raw.reset, 1);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sample_animation);
        imageViewO.setAnimation(animation);

        setImages();
        setShapes();
        // The listeners read COUNTER only when they are clicked, which happens after readerCode
        // below has set the key.
        addListeners();
        glide = Glide.with(this.getActivity());
        internalText.setTypeface(DIGITAL_TYPEFACE);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings();
            }
        });

        /**  colors section **/
        try {
            // Restores the tint last saved by changeBackgroundColor(String), with a default hex
            // value; if parsing fails, the error is only logged and the view keeps its current
            // tint.
            bk.setColorFilter(Color.parseColor(App.returnSharedPref().getString("colorSimranFrg", "#4f81c7")), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "changeBackgroundColor: error due:" + e.toString());
        }

        /** reader section **/
        readerCode();

        // Fetched before dayWale or nighWale run, because both of them unregister the light
        // listener from this manager.
        mySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The darkMode preference picks the starting colours; the first light reading after
        // onResume may then switch them.
        if (App.returnSharedPref().getBoolean("darkMode", false)) {
            //dark mode is on.
            nighWale();
        } else {
            dayWale();
        }
        // Created here but started only in onResume, which always follows onViewCreated.
        shakeDetector = new ShakeDetector(this);
    }

    /**
     * Shakes and light are heard only while the counter is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, because the first reading calls dayWale or nighWale,
        // and each of those unregisters the listener.
        shakeDetector.start(mySensorManager);
        mySensorManager.registerListener(lightSensorListener, mySensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeDetector.stop();
        mySensorManager.unregisterListener(lightSensorListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the sound pool together with the view; the next onViewCreated creates a new
        // pool and loads the sounds again.
        soundPool.release();
    }

    private void addListeners() {


        // Makes the icon match the stored ring preference; the click handler below then flips the
        // preference and the icon together.
        if (App.returnSharedPref().getBoolean("ring", false)) {
            soundOnOff.setImageDrawable(getResources().getDrawable(R.drawable.vol));
        } else {
            soundOnOff.setImageDrawable(getResources().getDrawable(R.drawable.mute));
        }

        pichlaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "working.", Toast.LENGTH_SHORT).show();
            }
        });
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });

        soundOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current value and writes its opposite, so each click toggles between
                // "Sound: ON" and "Sound: OFF".
                if (App.returnSharedPref().getBoolean("ring", false)) {
                    soundOnOff.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                    App.returnEditor().putBoolean("ring", false).apply();
                    appConstants.centralToast(getActivity(), "Sound: OFF");
                } else {
                    soundOnOff.setImageDrawable(getResources().getDrawable(R.drawable.vol));
                    App.returnEditor().putBoolean("ring", true).apply();

                    appConstants.centralToast(getActivity(), "Sound: ON");
                }
            }
        });

        themeImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeBackgroundColor();
            }
        });

        btnZikir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countTap();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A count of zero only shows a toast; any other value asks for Yes/No confirmation
                // before it is cleared.
                int val = Integer.parseInt(internalText.getText().toString());
                if (val == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.COUNTER_NUM_IS_ZERO), Toast.LENGTH_SHORT).show();
                } else {
                    DialogBoxUtil.showYesNoDialog(getActivity(), null, getResources().getString(R.string.WARNING_RESET_COUNTER), new YesNoDialogBoxCallback() {
                        @Override
                        public void yesClick() {
                            internalText.setText(Integer.toString(0));

                            // commit writes synchronously, so the stored count under COUNTER is
                            // already "0" when the reset sound plays and when readerCode next
                            // reads it.
                            App.returnEditor().putString(COUNTER, "" + 0).commit();
                            if (App.returnSharedPref().getBoolean("ring", false)) {
                                soundPool.play(resetB, 1, 1, 0, 0, 1);
                            }
                        }

                        @Override
                        public void noClick() {
                        }
                    });

                }
            }
        });
    }

    private void countTap() {
        try {

            // Vibration comes before parsing, so the phone vibrates even if the displayed text
            // cannot be parsed and the count does not change.
            checkVibration();
            // The count is read back from the displayed text, so the text must always hold a plain
            // integer; the settings dialog accepts only whole numbers as a preset.
            int preValue = Integer.parseInt(internalText.getText().toString()) + 1;

            // Stores first and then displays. For example, shown "41" becomes 42, which is saved
            // as "42" and then shown. If anything throws, the catch below only logs, and both the
            // display and the stored count stay as they were.
            App.returnEditor().putString(COUNTER, "" + preValue+"").commit();
            internalText.setText(Integer.toString(preValue));
            if (App.returnSharedPref().getBoolean("ring", false)) {
                soundPool.play(tapB, 1, 1, 0, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "countTap: error due to : " + e.toString());
        }
    }

    private void checkVibration() {
        // The flag is written by the vibration switch in showSettings; when it is off, taps are
        // silent to the hand.
        if (App.returnSharedPref().getBoolean("ISvIBRATION", false)) {
            Vibrator vv = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // From Android O onward a one-shot VibrationEffect at default amplitude is used; older
            // versions use the plain millisecond overload.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vv.vibrate(VibrationEffect.createOneShot(VIBRATE_TIME, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {

                vv.vibrate(VIBRATE_TIME);
            }
        }
    }

    private void changeBackgroundColor() {
        // Picks a random index from 0 to 14. For example, if the last colour was colorList[3] and
        // index 3 comes up again, the method calls itself to draw again, and the return stops the
        // outer call from applying a colour twice.
        int color = colorList[new Random().nextInt(colorList.length)];
        if (color == currentBgColor) {
            changeBackgroundColor();
            return;
        }

        currentBgColor = color;
        mainFragLayout.setBackgroundColor(color);
    }

    /**
     * Formats epoch milliseconds as day/month/year with 24-hour time, using the default locale and
     * time zone.
     */
    public String convertTime(long time) {
        Date date = new Date(time);
        Format format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(date);
    }

    public void showColorPicker() {
        // Flower-style wheel with density 12, starting from the index_color resource rather than
        // from the saved tint.
        colorPickerDialogBuilder = ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle(R.string.color_dialog_title)
                .initialColor(ContextCompat.getColor(getActivity(), R.color.index_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12);


        colorPickerDialogBuilder.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                // Handle on color change
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                // The colour is applied and saved live while the user drags. Integer.toHexString
                // of an opaque colour gives eight digits, so 0xFF336699 becomes "#ff336699", which
                // Color.parseColor reads as alpha, red, green and blue.
                changeBackgroundColor("#" + Integer.toHexString(selectedColor));
            }
        });

        colorPickerDialogBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int selectedColor) {

            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // OK applies the final colour again through the same path as the live change, so
                // the stored and shown tints end up matching it.
                changeBackgroundColor("#" + Integer.toHexString(selectedColor));
                if (allColors != null) {
                    // Collects the non-null picker colours into upper-case hex lines; the builder
                    // is created only when the first non-null entry is found.
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }
            }
        }).showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Stores the hex string under colorSimranFrg, the key onViewCreated reads at start, and then
     * tints bk. The value is stored before parsing, so a string Color.parseColor rejects is kept
     * and hits the catch in onViewCreated again next time.
     */
    private void changeBackgroundColor(String colorName) {
        /** color section **/
        App.returnEditor().putString("colorSimranFrg", colorName);
        App.returnEditor().commit();

        try {
            bk.setColorFilter(Color.parseColor(colorName), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "changeBackgroundColor: error due:" + e.toString());
        }
        Log.e(TAG, "changeBackgroundColor: color gettig " + colorName);

    }

    private void showSettings() {
        try {
            LayoutInflater inflater = this.getLayoutInflater();
            // Inflated with a null root because the AlertDialog hosts the view and supplies its
            // layout parameters.
            View dialogView = inflater.inflate(R.layout.simrana_settings, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(dialogView);

            settingDialog = dialogBuilder.create();
            final Switch vibrateSwitch = dialogView.findViewById(R.id.isVibrate);
            final EditText preset = dialogView.findViewById(R.id.preset);
            Button setIt = dialogView.findViewById(R.id.setIt);

            // Starts the preset field at the saved count, which is "0" when nothing is stored
            // under COUNTER.
            preset.setText(""+App.returnSharedPref().getString(COUNTER, "0"));

            // The switch is unchecked by default and is only set to checked when the stored flag
            // is true.
            if (App.returnSharedPref().getBoolean("ISvIBRATION", false)) {
                vibrateSwitch.setChecked(true);
            }
            setIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a whole number is accepted and stored as is, since taps and reset parse
                    // the count back. The Yes/No dialog comes before the saved count is overwritten.
                    if (preset.getText().toString().matches("[0-9]+")) {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only Yes writes the value. No does nothing, and the settings
                                // dialog stays open. For example, "007" is stored as "007", shown
                                // as "007", and becomes 8 on the next tap.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    String val = preset.getText().toString();
                                    App.returnEditor().putString(COUNTER, val).apply();
                                    // Reads the value straight back after apply, which is fine
                                    // because apply updates the in-memory preferences at once.
                                    internalText.setText("" + App.returnSharedPref().getString(COUNTER, "0"));
                                    settingDialog.dismiss();
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure?")
                                .setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();

                    } else {
                        AppConstants.getInstance().centralToast(getActivity(), "Type the number.");
                    }
                }
            });

            // Each toggle is saved immediately, without pressing setIt, and the next tap's
            // checkVibration sees the new value.
            vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        App.returnEditor().putBoolean("ISvIBRATION", true).apply();
                    } else {
                        App.returnEditor().putBoolean("ISvIBRATION", false).apply();
                    }
                }
            });

            settingDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showSettings: error due to : " + e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case STORAGE_CODE:
                // Only the first result is examined, because a single permission is requested
                // under this code. A grant does not resume the earlier action, so the user is
                // asked to press again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppConstants.getInstance().centralToast(getActivity(), "Please press the button again.");
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "You need to grant the requested permission..", Toast.LENGTH_SHORT).show();


                    // When no rationale should be shown, for example after the user chose not to
                    // be asked again, the denial is only logged; otherwise the permission is
                    // requested once more.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.e(TAG, "onRequestPermissionsResult: READ_CONTACTS DENIED");
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_CODE);
                    }
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void captureImageLayout(View v) {
        AppConstants.getInstance().centralToast(getActivity(), "Screenshot Captured.");

        // Writes into the public Pictures directory and creates it first if it is missing.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File direct = new File(path);

        if (!direct.exists()) {
            direct.mkdirs();
            Toast.makeText(getActivity(), "Directory made.", Toast.LENGTH_SHORT).show();

        }
        OutputStream fOutputStream = null;
        // The file name is fixed, so each capture overwrites the previous file.
        File file = new File(path, "Captured_Image_Simrana" + ".jpg");
        try {
            fOutputStream = new FileOutputStream(file);
            // Fills a bitmap of v's current size through getScreenShot; any failure here or in
            // writing is printed, and nothing is shared.
            Bitmap mBit = getScreenShot(v);

            mBit.compress(Bitmap.CompressFormat.PNG, 85, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
            Toast.makeText(getActivity(), "Ready to share.", Toast.LENGTH_SHORT).show();

            shareImage(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Bitmap getScreenShot(View view) {
        // Uses the view's laid-out size; a view with zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bit = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);

        // Draws the view and all its children onto the bitmap's canvas, so the bitmap holds what
        // the view shows at that moment.
        view.draw(canvas);
        return bit;
    }

    private void shareImage(File file) {
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");

        // The second EXTRA_TEXT below replaces this empty one, because extras are keyed by name.
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "sundar_gutka.centra.com.sundar_gutka");
        try {
            // Wraps the share intent in a chooser; if no activity can handle it, only a toast is
            // shown.
            startActivity(Intent.createChooser(share, "Share Screenshot"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hearShake() {
        // With SHAKING on, a shake runs the same countTap path as a button press, including sound
        // and vibration.
        if (App.returnSharedPref().getBoolean("SHAKING", false)) {
            countTap();
        } else {
            Toast.makeText(getActivity(), "Enable Shaking from Settings.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * reader methods
     **/


    String COUNTER = "";

    public void readerCode() {
        parbhaki = Typeface.createFromAsset(context.getAssets(), "fonts/GurbaniAkharThick.ttf");
        regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");


        // A non-null LANG_TYPE means a title and text were handed over through AppConstants; these
        // fields are cleared at the end of this branch.
        if (AppConstants.LANG_TYPE != null) {
            COUNTER = "counter" + AppConstants.TITLE_SIMRANA;
            Log.e(TAG, "readerCode: si :" + COUNTER);

            TYPEFACE_THEME = Typeface.createFromAsset(context.getAssets(), "fonts/GurbaniAkharThick.ttf");
            // Shows the saved count for this title, or "0" when the key has no value yet.
            internalText.setText(App.returnSharedPref().getString(COUNTER, "0"));
            headingBani.setTypeface(TYPEFACE_THEME);

            languageType = AppConstants.LANG_TYPE;
            baniT = AppConstants.TITLE_SIMRANA;

            // Titles of three characters or fewer hide the heading; for example, "ab" is hidden
            // and "abcd" is shown.
            if (baniT == null || baniT.length() <= 3) {
                headingBani.setVisibility(View.GONE);
            } else {
                headingBani.setText("" + baniT);
                headingBani.setVisibility(View.VISIBLE);
            }

            tukkT = AppConstants.TUKK;
            baniText.setText(tukkT);

            // Lets baniText scroll inside its own bounds instead of growing.
            baniText.setMovementMethod(new ScrollingMovementMethod());

            try {
                // Only the exact value "punjabi" selects the Gurbani font for the title and text;
                // any other language uses the regular font.
                if (languageType.equals("punjabi")) {
                    baniTitle.setText(baniT);
                    baniTitle.setTypeface(parbhaki, Typeface.BOLD);

                    baniText.setTypeface(parbhaki, Typeface.NORMAL);
                } else {
                    baniTitle.setText(baniT);
                    baniText.setTypeface(regular, Typeface.NORMAL);
                    baniTitle.setTypeface(regular, Typeface.BOLD);
                }
                internalText.setText("" + App.returnSharedPref().getString(COUNTER, "0"));

                // Closing the reader hides the text panel and, unless proUsr is set, loads and
                // shows the banner ad.
                closeReader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: working.");
                        scrollPanel.setVisibility(View.GONE);
                        if (!App.returnSharedPref().getBoolean("proUsr", false)) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Cleared only after everything above succeeds, so the next view that is created
                // takes the else branch unless a caller sets these fields again.
                AppConstants.LANG_TYPE = null;
                AppConstants.TUKK = null;
                AppConstants.TITLE_SIMRANA = null;
            } catch (Exception e) {
                Log.e(TAG, "readerCode: error due to: " + e.toString());
            }
        } else {
            // With nothing handed over, the title becomes empty, so the key is plain "counter",
            // the reader panel stays hidden, and the ad loads unless proUsr is set.
            AppConstants.TITLE_SIMRANA = "";
            COUNTER = "counter" + AppConstants.TITLE_SIMRANA;
            Log.e(TAG, "readerCode: counter si :::" + COUNTER);
            scrollPanel.setVisibility(View.GONE);
            internalText.setText("" + App.returnSharedPref().getString(COUNTER, "0"));
            if (!App.returnSharedPref().getBoolean("proUsr", false)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
                Log.e(TAG, "readerCode: everthing is empty.");
            }
        }
    }

    /**
     * Switches to dark icons and text on a light frame, but leaves the layout background as it is;
     * nighWale, by contrast, sets it to black.
     */
    public void dayWale() {
        soundOnOff.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        settings.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        baniText.setTextColor(getResources().getColor(R.color.black));
        baniTitle.setTextColor(getResources().getColor(R.color.black));
        closeReader.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        scrollPanel.setBackground(getResources().getDrawable(R.drawable.round_borders_frame));
        try {
            // On the call from onViewCreated the listener has not been registered yet;
            // unregistering it then is harmless, and any exception is only printed.
            mySensorManager.unregisterListener(lightSensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nighWale() {
        // Sets the background to black; a later tap on themeImgv can replace it with a random
        // palette colour.
        mainFragLayout.setBackgroundColor(getResources().getColor(R.color.black));
        soundOnOff.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        settings.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        baniText.setTextColor(getResources().getColor(R.color.white));
        baniTitle.setTextColor(getResources().getColor(R.color.white));
        closeReader.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        scrollPanel.setBackground(getResources().getDrawable(R.drawable.round_borders_frame_night));
        try {
            mySensorManager.unregisterListener(lightSensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Light above 10 lux switches to day only while the darkMode preference is off; 10 lux or less
     * always switches to night. Both dayWale and nighWale unregister this listener, so at most one
     * reading applies each time the counter is shown.
     */
    private final SensorEventListener lightSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Checks the sensor type, although only the light sensor is registered with this
            // listener.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
                Log.e(TAG, "onSensorChanged: light: " + sensorEvent.values[0]);
                // values[0] is the light level in lux. For example, a reading of 50 switches to
                // day only when darkMode is off, while a reading of 5 always switches to night.
                if (sensorEvent.values[0] > 10f) {
                    if (!App.returnSharedPref().getBoolean("darkMode", false)) {
                        dayWale();
                    }
                } else {
                    nighWale();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private void setImages() {


    }

    private void setShapes() {

    }

}
