package app.web.bridge;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

// Pads the view by the system bars and the IME, then consumes the insets.
public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
        // The IME is included so the bottom padding grows while the keyboard is open.
        final Insets i = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime());
        v.setPadding(i.left, i.top, i.right, i.bottom);
        // Returning CONSUMED keeps these insets from reaching child views, so they are not padded
        // a second time.
        return WindowInsets.CONSUMED;
    }
}
