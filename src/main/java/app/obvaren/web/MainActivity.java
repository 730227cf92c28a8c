/*
 * Hosts the web app in a full-screen WebView and supplies the native side it calls on: a
 * JavaScript bridge, file and camera picking, shared text and images, barcode and voice results,
 * speech output and the notification permission. serveAsset answers the app's GET requests from
 * bundled assets while offline or while offlineServed is set; otherwise requests go to the
 * network. dispatchOnlineState clears that flag and informs the page when connectivity flips.
 * Answers from other activities and permission prompts return under request codes 1 to 5 and are
 * passed back to the page. A route arrives as an "href" extra, at launch or later through
 * onNewIntent.
 */
package app.obvaren.web;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.webkit.ServiceWorkerController;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import windows.WindowInsetsHelper;

import intents.IntentUriHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import runnables.ConnectionStateRunnable;
import runnables.ShareReadyRunnable;
import runnables.UiStepRunnable;

import org.json.JSONObject;

import app.web.bridge.InsetsPaddingListener;
import app.web.bridge.TtsInitListener;
import app.web.bridge.NetworkChangeCallback;
import app.web.bridge.NativeBridge;
import app.web.bridge.FileChooserClient;
import app.web.bridge.ContentWebViewClient;
import app.web.bridge.ServiceWorkerInterceptor;

public class MainActivity extends Activity {
    // The web app's address.
    private static final String WORKER_URL = "https://webapp.example/";
    // Theme colors of the system bars and the page background.
    public static final int THEME_COLOR = Color.parseColor("#0F766E");
    public static final int BACKGROUND_COLOR = Color.parseColor("#F7F5EF");

    /**
     * This is created in onCreate, and the static helpers and result handlers check it for null
     * before posting to it.
     */
    public WebView webView;
    // Written by the connectivity callback, read on the WebView thread
    // (serveAsset) — volatile keeps the asset-vs-network decision coherent.
    public volatile boolean offlineServed = false;
    // Shared text/image as JSON, waiting to be handed to the page.
    public volatile String pendingShare = "";
    /**
     * This is the file input's waiting callback. It must receive exactly one answer, after which
     * it is set back to null.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * This is where the camera is told to write. The file's length after the camera returns tells
     * whether a photo was taken.
     */
    public File cameraFile;
    public Uri photoUri;
    // Last connectivity state we reported to the web app, for dispatchOnlineState.
    public Boolean lastOnline = null;

    public TextToSpeech tts;
    /**
     * Holds the text and language tag of the newest request made before the engine was ready; a
     * later request overwrites it.
     */
    public String[] pendingSpeech;
    // Registered in onCreate and unregistered in onDestroy.
    public NetworkChangeCallback networkCallback;
    public boolean ttsReady = false;
    /**
     * This is the captureCamera choice reused when the camera permission answer (request 5)
     * reopens the picker.
     */
    public boolean preferCamera = false;
    // Set by the WebView client once a failed main-frame load has been retried.
    public boolean pageRetried;

    /** Serves the web app from the bundled assets while offline (or once it fell back
     * to them); null lets the WebView load the request from the network. */
    public static WebResourceResponse serveAsset(MainActivity activity, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Only GET requests to the web app's host qualify, and only when the device is offline or
        // offlineServed is set. Anything else returns null and loads from the network.
        if (!"webapp.example".equals(url.getHost())
                || !"GET".equalsIgnoreCase(request.getMethod())
                || !(activity.offlineServed || !activity.isOnline())) return null;
        String path = url.getPath();
        // The leading slash is dropped and the rest is looked up under assets/web. "/" or an empty
        // path gives index.html, and "/js/app.js" gives web/js/app.js.
        String name = (path == null || path.isEmpty() || path.equals("/"))
            ? "index.html" : path.substring(1);
        // Any path holding ".." is answered with index.html instead of being resolved.
        if (name.contains("..")) name = "index.html";
        HashMap<String, String> headers = new HashMap<>();
        // no-cache goes on both the asset reply and the 404 reply.
        headers.put("Cache-Control", "no-cache");
        try {
            InputStream stream = activity.getAssets().open("web/" + name);
            // This takes the text after the last dot, lowercased, so "logo.PNG" gives "png". A
            // name with no dot yields the whole name and falls to application/octet-stream.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String mime;
            switch (ext) {
                case "js": mime = "text/javascript"; break;
                case "css": mime = "text/css"; break;
                case "jpg":
                case "jpeg": mime = "image/jpeg"; break;
                case "png": mime = "image/png"; break;
                case "svg": mime = "image/svg+xml"; break;
                case "html": mime = "text/html"; break;
                case "json": mime = "application/json"; break;
                case "webmanifest": mime = "application/manifest+json"; break;
                default: mime = "application/octet-stream"; break;
            }
            WebResourceResponse response = new WebResourceResponse(mime, "UTF-8", stream);
            response.setResponseHeaders(headers);
            return response;
        } catch (IOException e) {
            // A missing asset becomes an empty 404 rather than a fallback to the network.
            return new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", headers,
                new ByteArrayInputStream(new byte[0]));
        }
    }

    /** The notification permission as the web Notification API names it. */
    public static String notificationPermissionState(MainActivity activity) {
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // A missing NotificationManager counts as enabled.
        boolean enabled = nm == null || nm.areNotificationsEnabled();
        // On Android 13 and later, permission granted with notifications enabled gives "granted".
        // Otherwise the result is "denied" once onCreate has set askedNotify, and "default" before
        // that. Below 13, only the app-level switch decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED || !enabled) {
                // Once asked, a refusal reads as denied; before that it is still askable.
                if (activity.getSharedPreferences("mitra", MODE_PRIVATE).getBoolean("askedNotify", false))
                    return "denied";
                return "default";
            }
        } else if (!enabled) {
            return "denied";
        }
        return "granted";
    }

    /** Notifies the web app when connectivity changes from what it was last told. */
    public static void dispatchOnlineState(MainActivity activity) {
        boolean online = activity.isOnline();
        Boolean last = activity.lastOnline;
        // Only a change is reported. The first call always reports because last is null, and
        // repeated online, online results send nothing.
        if (last == null || last.booleanValue() != online) {
            activity.lastOnline = online;
            // Once back online, requests go to the network again instead of the assets.
            if (online) activity.offlineServed = false;
            View view = activity.webView;
            // view.post runs the update on the WebView's UI thread, whatever thread called this.
            if (view != null) view.post(new ConnectionStateRunnable(activity, online, 2));
        }
    }

    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Host the WebView inside a FrameLayout whose fill is the theme color,
        // so any gap at the edges reads as part of the system bars.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(THEME_COLOR);
        webView = new WebView(this);
        webView.setBackgroundColor(BACKGROUND_COLOR);
        // The WebView fills the frame.
        root.addView(webView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Keep the page clear of the status/navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.applyEdgeToEdge(getWindow());
            root.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
        } else {
            root.setFitsSystemWindows(true);
        }

        // Tint the status and navigation bars in the theme color.
        getWindow().setStatusBarColor(THEME_COLOR);
        getWindow().setNavigationBarColor(THEME_COLOR);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setAllowFileAccess(false);
        ws.setSupportMultipleWindows(false);
        // Honor the user's font size via WebView text zoom, clamped to 100–115%.
        ws.setTextZoom(Math.round(
            Math.max(1f, Math.min(getResources().getConfiguration().fontScale, 1.15f)) * 100));

        // Page scripts reach the bridge under the global name MitraAndroid. It is added before the
        // first loadUrl so that the first page already sees it.
        webView.addJavascriptInterface(new NativeBridge(this), "MitraAndroid");
        webView.setWebViewClient(new ContentWebViewClient(this));
        webView.setWebChromeClient(new FileChooserClient(this));

        // Cover service-worker loads from the web app's origin too.
        ServiceWorkerController.getInstance()
            .setServiceWorkerClient(new ServiceWorkerInterceptor(this));

        // The intent is handled before loading so that a launch route becomes part of the first
        // URL.
        String href = handleIncomingIntent(getIntent());
        // restoreState returns null when the bundle held no WebView state, so a fresh load also
        // runs then. For example, href "#/home" loads the base address followed by "#/home".
        if (saved == null || webView.restoreState(saved) == null)
            webView.loadUrl(WORKER_URL + (href == null ? "" : href));

        // Android 13+ needs the runtime notification permission for reminders; ask once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences prefs = getSharedPreferences("mitra", MODE_PRIVATE);
            if (!prefs.getBoolean("askedNotify", false)
                && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The flag is saved before asking, so the prompt appears at most once and
                // notificationPermissionState can tell a refusal from not yet asked.
                prefs.edit().putBoolean("askedNotify", true).apply();
                // Request code 2 is answered in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
            }
        }

        // Network availability changes are reported to the web app.
        ConnectivityManager cm = (ConnectivityManager)
            getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) cm.registerDefaultNetworkCallback(networkCallback = new NetworkChangeCallback(this));
    }

    /** Go back in the page history; at its start, send the app to the background. */
    @Override public final void onBackPressed() {
        // moveTaskToBack keeps the activity and its page alive rather than finishing it.
        if (webView.canGoBack()) webView.goBack();
        else moveTaskToBack(true);
    }

    @Override public final void onDestroy() {
        // The speech engine exists only once speakText has run, so it may be null here.
        if (tts != null) tts.shutdown();
        if (networkCallback != null)
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    /** Lets the page re-check the notification permission on return. */
    @Override public final void onResume() {
        super.onResume();
        if (webView != null)
            webView.evaluateJavascript(
                "window.dispatchEvent(new Event('mitra-permission'))", null);
    }

    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent from now on.
        setIntent(intent);
        String href = handleIncomingIntent(intent);
        // A route that arrives while the app is open changes the hash instead of reloading.
        // "#/list" loses every '#' and becomes location.hash="/list", and quote turns it into a
        // JavaScript string literal.
        if (href != null)
            webView.evaluateJavascript(
                "location.hash=" + JSONObject.quote(href.replace("#", "")) + ";", null);
    }

    @Override public final void onRequestPermissionsResult(int req, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(req, permissions, results);
        // Whatever the answer, the page is told to check the permission again.
        if (req == 2)
            webView.evaluateJavascript("window.dispatchEvent(new Event('mitra-permission'))", null);
        // Camera permission answered: open the picker that was waiting for it.
        if (req == 5 && fileCallback != null) openFileChooser(true, preferCamera);
    }

    @Override public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The page history is saved into the bundle that restoreState reads in onCreate.
        webView.saveState(state);
    }

    /** Returns the intent's href route; shared text or an image is handed to the page as JSON. */
    public final String handleIncomingIntent(Intent intent) {
        if (intent == null) return null;
        // The route is read from every intent, shares included.
        String href = intent.getStringExtra("href");
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            try {
                JSONObject share = new JSONObject();
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                // The subject and text are joined on a newline. For example, subject "Rice" with
                // no text gives "Rice\n", which is trimmed to "Rice".
                share.put("text", ((subject != null ? subject + "\n" : "")
                    + (text == null ? "" : text)).trim());
                Uri stream;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    stream = IntentUriHelper.getStreamUri(intent);
                } else {
                    stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                String type = intent.getType();
                // A stream is encoded only for image types; other shared files pass just the text,
                // as does an image that can't be read.
                if (stream != null && type != null && type.startsWith("image")) {
                    try {
                        share.put("image", encodeImage(stream));
                    } catch (Exception unreadable) {
                    }
                }
                pendingShare = share.toString();
                View view = webView;
                if (view != null) view.post(new ShareReadyRunnable(21, this));
            } catch (Exception e) {
                // An unreadable share is ignored; the href is still returned.
            }
        }
        return href;
    }

    /** Decodes an image, scales it to at most 1600px and returns it as a JPEG data URL. */
    public final String encodeImage(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample;
        // The sample size doubles until the longest side divided by it is at most 2000. For
        // example, 4000x3000 checks 4000 and then 2000, so sample is 2.
        for (sample = 1; Math.max(bounds.outWidth, bounds.outHeight) / sample > 2000; sample *= 2) {}
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap;
        // The stream is reopened because the bounds pass consumed the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        // An image that can't be decoded yields an empty string rather than an exception.
        if (bitmap == null) return "";
        // Continuing the example, the 2000x1500 decode gets scale 0.8 and becomes 1600x1200.
        // Images at or under 1600 keep their size.
        float scale = 1600f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = scale < 1f
            ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true)
            : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 82; NO_WRAP keeps the Base64 free of line breaks inside the data URL.
        scaled.compress(Bitmap.CompressFormat.JPEG, 82, out);
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override public final void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        if (req == ScanActivity.SCAN_CODE) { // barcode result → hand to the web app via an event.
            // A scanner-reported error is passed on as "error:…".
            String code = res == Activity.RESULT_OK && data != null
                ? data.getStringExtra("code") : null;
            // The error is read whatever the result code, so a cancelled scan can still report
            // why.
            String error = data != null
                ? data.getStringExtra("error") : null;
            // A code takes priority over an error, and with neither the page receives null.
            String detail = code == null
                ? (error != null ? "error:" + error : null) : code;
            // This is either the JSON literal null or a quoted string, ready to embed in script.
            String json = detail == null ? "null" : JSONObject.quote(detail);
            if (webView != null) webView.post(new UiStepRunnable(this,
                "mitra-barcode", json, 10));
        } else if (req == 4) { // voice result → hand the spoken text to the web app.
            String said = null;
            if (res == Activity.RESULT_OK && data != null) {
                ArrayList<String> hits =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first transcript in the results is kept.
                if (hits != null && !hits.isEmpty()) said = hits.get(0);
            }
            String json = said == null ? "null" : JSONObject.quote(said);
            if (webView != null) webView.post(new UiStepRunnable(this,
                "mitra-voice", json, 10));
        } else if (req == 1 && fileCallback != null) {
            // A picked file, else the camera's photo if one was written; null = cancelled.
            Uri[] r;
            if (res == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    r = new Uri[]{data.getData()};
                } else if (cameraFile != null && cameraFile.length() > 0) {
                    r = new Uri[]{photoUri};
                } else {
                    r = null;
                }
            } else {
                r = null;
            }
            fileCallback.onReceiveValue(r);
            // It is cleared so that a later result can't answer the same input twice.
            fileCallback = null;
        }
    }

    /** Opens a picker for the page's file input. For images, the camera is offered
     * when its permission is granted and a camera app resolves; with captureCamera
     * set it opens the camera alone. */
    public final void openFileChooser(boolean all, boolean captureCamera) {
        ValueCallback<Uri[]> cb = fileCallback; // answered if launch fails
        Intent intent;
        Intent cam = null;
        // With all set, the picker offers images and the camera when possible; without it, the
        // picker accepts any file type.
        if (all) {
            // The camera writes the full-size photo to a FileProvider uri.
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent ci = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (ci.resolveActivity(getPackageManager()) != null) {
                    File dir = new File(getCacheDir(), "camera");
                    dir.mkdirs();
                    // The timestamp gives each capture its own file in the cache's camera folder,
                    // which mkdirs creates if it is missing.
                    cameraFile = new File(dir, "photo-" + System.currentTimeMillis() + ".jpg");
                    photoUri = FileProvider.d(this, cameraFile);
                    ci.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Grant the camera app access to the output uri.
                    ci.setClipData(ClipData.newRawUri("", photoUri));
                    ci.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cam = ci;
                }
            }
            // If captureCamera is set but no usable camera exists, the gallery chooser opens
            // instead.
            if (captureCamera && cam != null) {
                intent = cam;
            } else {
                // Gallery picker, offering the camera alongside when available.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                Intent chooser = Intent.createChooser(pick, null);
                if (cam != null)
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cam});
                intent = chooser;
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        // Request code 1 comes back through onActivityResult, which answers fileCallback.
        try { startActivityForResult(intent, 1); }
        catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the page's input receives null and a toast says
            // so.
            fileCallback = null;
            if (cb != null) cb.onReceiveValue(null);
            Toast.makeText(this, R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** Speaks text in the given language, falling back to Indian English when that
     * language is unavailable. Engine init is async, so the text is queued until ready. */
    public final void speakText(String text, String bcp47) {
        // On the first call, the engine is created and the text is queued, because initialisation
        // finishes asynchronously.
        if (tts == null) {
            pendingSpeech = new String[]{text, bcp47};
            tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
            return;
        }
        // Until the engine is ready, only the newest request is kept.
        if (!ttsReady) { pendingSpeech = new String[]{text, bcp47}; return; }
        Locale want = Locale.forLanguageTag(bcp47);
        // isLanguageAvailable returns 0 or more when the language, or a country or variant of it,
        // is supported. A negative value means its data is missing or the language is unsupported.
        if (tts.isLanguageAvailable(want) >= 0) tts.setLanguage(want);
        else tts.setLanguage(new Locale("en", "IN"));
        tts.setSpeechRate(0.95f);
        // QUEUE_FLUSH cuts off anything still being spoken.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "mitra");
    }

    /** True when the active network reaches the internet and is validated. */
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
            getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network net = cm.getActiveNetwork();
        NetworkCapabilities caps =
            (net == null) ? null : cm.getNetworkCapabilities(net);
        // VALIDATED requires the system to have confirmed internet access, so a captive-portal
        // Wi-Fi network counts as offline.
        return caps != null
            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

}
