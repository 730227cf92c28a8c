package windows;

import android.view.Window;

/** Window calls of Android 11 and later. */
public final class WindowInsetsHelper {
    // The content is laid out behind the system bars, which the insets listener then pads.
    public static void applyEdgeToEdge(final Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
