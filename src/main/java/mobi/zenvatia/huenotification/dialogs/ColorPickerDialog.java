package mobi.zenvatia.huenotification.dialogs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

/**
 * Grid of colour swatches for the light effect. Tapping a swatch passes the dialog and the colour
 * to the listener, which decides whether to dismiss. The current colour is ringed.
 */
public class ColorPickerDialog extends BaseNoTitleDialogFragment {

    public static final String TAG = ColorPickerDialog.class.getSimpleName();

    private static final String KEY_SELECTED_COLOR = "selectedColor";

    /**
     * Colours a Hue light can show; white first, as it is the default effect colour.
     */
    private static final int[] COLORS = {
            Color.WHITE,
            Color.rgb(255, 214, 170),   // warm white
            Color.rgb(255, 0, 0),       // red
            Color.rgb(255, 128, 0),     // orange
            Color.rgb(255, 255, 0),     // yellow
            Color.rgb(128, 255, 0),     // lime
            Color.rgb(0, 200, 0),       // green
            Color.rgb(0, 255, 255),     // cyan
            Color.rgb(0, 96, 255),      // blue
            Color.rgb(128, 0, 255),     // purple
            Color.rgb(255, 0, 255),     // magenta
            Color.rgb(255, 96, 160),    // pink
    };

    /**
     * Kept only in this field, not in the arguments. A dialog recreated by the system has none and
     * a tap only dismisses it.
     */
    private OnColorSelectedListener listener;

    public static ColorPickerDialog newInstance(OnColorSelectedListener listener, @ColorInt int selectedColor) {
        Bundle args = new Bundle();
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.listener = listener;
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        GridLayout grid = view.findViewById(R.id.color_picker_grid);
        Bundle args = getArguments();
        int selectedColor = args != null ? args.getInt(KEY_SELECTED_COLOR, Color.WHITE) : Color.WHITE;
        for (int color : COLORS) {
            grid.addView(createSwatch(grid, color, color == selectedColor));
        }
        return view;
    }

    private View createSwatch(ViewGroup parent, @ColorInt int color, boolean selected) {
        float density = parent.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);

        // Every swatch has a ring so that white shows on the white dialog; the selected one has a
        // thicker black ring.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        if (selected) {
            shape.setStroke((int) (3 * density), ContextCompat.getColor(parent.getContext(), R.color.colorBlack));
        } else {
            shape.setStroke(Math.max(1, (int) density), ContextCompat.getColor(parent.getContext(), R.color.colorTextSubPrimary));
        }

        View swatch = new View(parent.getContext());
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(lp);
        swatch.setBackground(shape);
        swatch.setContentDescription(String.format(Locale.US, "#%06X", 0xFFFFFF & color));
        swatch.setOnClickListener(v -> onColorClicked(color));
        return swatch;
    }

    private void onColorClicked(@ColorInt int color) {
        if (listener != null) {
            listener.onColorSelected(this, color);
        } else {
            dismiss();
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(ColorPickerDialog dialog, @ColorInt int color);
    }
}
