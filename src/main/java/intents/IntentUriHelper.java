package intents;

import android.content.Intent;
import android.net.Uri;

/** Intent reads through the typed API of Android 13 and later. */
public final class IntentUriHelper {
    public static Uri getStreamUri(final Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
