/*
 * Static styling helpers for views. The color getters switch between two palettes on the shared
 * dark flag, dp converts density-independent units to pixels, and the style methods apply these to
 * EditText and Button views. dark is read at the moment each view is styled, so views styled
 * earlier keep their old colors after it changes.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;

public final class UiTheme {
    /**
     * A mutable static, so every reader sees whatever value was set last.
     */
    public static int accent = Color.rgb(124, 58, 237);

    public static boolean dark;
    public static final int errorColor = -14497864;

    public static void styleEditText(EditText editText) {
        editText.setTextColor(textColor());
        editText.setHintTextColor(hintColor());
        editText.setTextSize(14.0f);
        int i = -722949;
        if (dark) {
            i = -16182493;
        }
        // The fill color depends on dark, the border uses inputBackgroundColor, and the corners
        // are 14dp.
        editText.setBackground(roundedBackground(i, inputBackgroundColor(), 14));
        editText.setPadding(dp(12), 0, dp(12), 0);
        editText.setMinHeight(dp(48));
    }

    public static int dp(int i) {
        // Uses the system display density and truncates toward zero. For example, 1 at density 1.5
        // gives 1, and 12 at density 2.75 gives 33.
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int inputBackgroundColor() {
        return dark ? -14271657 : -1774862;
    }

    public static int hintColor() {
        return dark ? -6509888 : -9734000;
    }

    public static int surfaceColor() {
        return dark ? -15655117 : -1;
    }

    public static int textColor() {
        return dark ? -788484 : -15260868;
    }

    public static GradientDrawable roundedBackground(int i, Integer num, int i2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(dp(i2));
        // A null stroke color leaves the shape without a border.
        if (num != null) {
            gradientDrawable.setStroke(dp(1), num.intValue());
        }
        return gradientDrawable;
    }

    public static void styleButton(Button button, int i) {
        // Turns off all-caps so the text keeps its given case, and sets the given color and bold
        // type.
        button.setAllCaps(false);
        button.setTextColor(i);
        button.setTextSize(14.0f);
        button.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
