package com.flask.colorpicker.builder;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colour picker library's ColorPickerDialogBuilder (com.flask.colorpicker, served
 * by no registry), with only the calls the app makes. In place of a colour wheel the dialog shows a
 * row of swatches, one per hue (density of them), and with showColorEdit a field for a hex colour.
 * A picked colour is selected and reported to the changed and selected listeners; the positive
 * button hands the selected colour and all swatch colours to its listener.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final List<View> swatches = new ArrayList<>();
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;
    private EditText colorEdit;
    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /** The swatch row is the only look here, so the wheel type changes nothing. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            Integer[] allColors = new Integer[swatches.size()];
            for (int i = 0; i < allColors.length; i++) {
                allColors[i] = (Integer) swatches.get(i).getTag();
            }
            listener.onClick(dialog, selectedColor, allColors);
        });
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        showColorEdit = showEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    /**
     * No lightness or alpha slider is added, while the library's builder shows both unless
     * noSliders or lightnessSliderOnly is called.
     */
    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> pick(color, true));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(swatch, params);
            swatches.add(swatch);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        layout.addView(scroll);
        if (showColorEdit) {
            colorEdit = new EditText(context);
            colorEdit.setSingleLine();
            colorEdit.setTextColor(colorEditTextColor);
            colorEdit.setText(String.format("#%08X", selectedColor));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    try {
                        int color = Color.parseColor(text.startsWith("#") ? text : "#" + text);
                        if (color != selectedColor) {
                            pick(color, false);
                        }
                    } catch (IllegalArgumentException e) {
                        // Not a whole colour yet; keep the last one.
                    }
                }
            });
            layout.addView(colorEdit);
        }
        builder.setView(layout);
        markSelected();
        return builder.create();
    }

    private void pick(int color, boolean fromSwatch) {
        selectedColor = color;
        markSelected();
        if (fromSwatch && colorEdit != null) {
            colorEdit.setText(String.format("#%08X", color));
        }
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(color);
        }
    }

    /** The selected swatch is drawn solid, the others faded. */
    private void markSelected() {
        for (View swatch : swatches) {
            swatch.setAlpha((Integer) swatch.getTag() == selectedColor ? 1f : 0.4f);
        }
    }
}
