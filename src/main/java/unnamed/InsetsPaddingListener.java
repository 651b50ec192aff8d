/*
 * Pads a view so that its content clears the navigation bar, and recomputes the padding on every
 * insets pass.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final MainScreen dimens;

    public InsetsPaddingListener(MainScreen dimens) {
        this.dimens = dimens;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // API 30 and above read the navigation bar inset, while older releases fall back to the
        // system window bottom inset.
        int n = Build.VERSION.SDK_INT >= 30 ? windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom : windowInsets.getSystemWindowInsetBottom();
        // Uses 8 dp on the sides, 7 dp on top, and 8 dp plus the inset at the bottom; the insets
        // are returned unchanged.
        view.setPadding(this.dimens.dp((int)8), this.dimens.dp((int)7), this.dimens.dp((int)8), this.dimens.dp((int)8) + n);
        return windowInsets;
    }
}
