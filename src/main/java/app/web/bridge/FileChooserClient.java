/*
 * Answers the page's file chooser by keeping its callback on MainActivity. If any accept type
 * starts with "image" and camera permission is missing, it records the capture flag and requests
 * CAMERA under code 5. Otherwise it calls openFileChooser directly with the image and capture
 * flags.
 */
package app.web.bridge;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.obvaren.web.MainActivity;

// Handles the page's file chooser, asking for the camera first when images are accepted.
public final class FileChooserClient extends WebChromeClient {
    public final MainActivity activity;

    public FileChooserClient(final MainActivity a) { activity = a; }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> callback,
                                           final FileChooserParams params) {
        final MainActivity act = activity;
        // An earlier callback still being held is answered with null before it is replaced.
        if (act.fileCallback != null) act.fileCallback.onReceiveValue(null);
        act.fileCallback = callback;
        final String[] types = params.getAcceptTypes();
        boolean camera = false;
        for (final String t : types) if (t != null && t.startsWith("image")) camera = true;
        if (camera && act.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            act.preferCamera = params.isCaptureEnabled();
            act.requestPermissions(new String[] { Manifest.permission.CAMERA }, 5);
            // Returning true tells WebView the chooser is handled; the callback is answered later.
            return true;
        }
        act.openFileChooser(camera, params.isCaptureEnabled());
        return true;
    }
}
