/*
 * Gives each Robolectric test a started MainActivity and helpers to drive it. launch builds the
 * activity from an intent, takes it through its start-up callbacks, then idles the main looper so
 * posted steps have run before any assertion. PageRecorder, installed as a shadow, collects the
 * scripts the page is sent and the bridge names it gets. setOnline and request feed the activity
 * network changes and web requests as the system and the WebView would.
 */
package app.obvaren.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import app.web.bridge.NativeBridge;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Starts MainActivity as Android does and reads what its page was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRecorder.class)
public abstract class AppHarness {
    public Application app;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void clearPage() {
        // These lists are static and would carry over from the previous test, so they are emptied
        // before each one.
        PageRecorder.scripts.clear();
        PageRecorder.interfaces.clear();
        app = RuntimeEnvironment.getApplication();
    }

    public Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent);
        // setup runs create, start and resume in order; idle then runs whatever the activity
        // posted to the main thread during start-up.
        activity = controller.setup().get();
        idle();
        return activity;
    }

    public MainActivity launch() { return launch(launcher()); }

    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    public NativeBridge bridge() {
        // The bridge is the object the activity registered under the name the page calls, so tests
        // can call it as the page would.
        return (NativeBridge) shadowOf(activity.webView).getJavascriptInterface("MitraAndroid");
    }

    public static String lastScript() {
        // Throws when nothing was sent, since the index would be -1.
        return PageRecorder.scripts.get(PageRecorder.scripts.size() - 1);
    }

    public static String event(String name, String detail) {
        // Builds the same text as UiStepRunnable opcode 10, so detail must already be a JSON
        // literal, e.g. event("mitra-voice", "\"namaste\"").
        return "window.dispatchEvent(new CustomEvent('" + name + "', {detail: " + detail + "}))";
    }

    /** Sets the validated-internet state and tells the registered callbacks. */
    public void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network net = cm.getActiveNetwork();
        // A capabilities object with nothing added stands for offline; online needs both INTERNET
        // and VALIDATED.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(net, caps);
        // Each registered callback is told of the change directly, so the activity reacts as it
        // would to a real network change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks())
            callback.onCapabilitiesChanged(net, caps);
        idle();
    }

    public static WebResourceRequest request(String url, String method, boolean mainFrame) {
        // A minimal request with no headers and never a redirect, enough for the client's routing
        // and offline choices.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return method; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
