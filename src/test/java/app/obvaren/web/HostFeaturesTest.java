/*
 * Checks how the activity hosts the web app: serving bundled assets while offline, online-state
 * events, late routes, back navigation, links to other apps, load errors, saved state, shared text
 * and images, the version and window insets. Requests reach the WebView client through
 * shouldInterceptRequest and shouldOverrideUrlLoading as the WebView would call them, and results
 * are read back as responses, started intents and the scripts PageRecorder recorded. Offline tests
 * set the network state first, because the bundled copy is served only while offline.
 */
package app.obvaren.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import app.web.bridge.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shadows.ShadowServiceWorkerController;

public class HostFeaturesTest extends AppHarness {
    /**
     * The event ShareReadyRunnable sends to tell the page shared content waits.
     */
    static final String SHARE_EVENT = "window.dispatchEvent(new Event('mitra-share'))";

    /**
     * A main-frame GET, the kind of request the offline rules answer.
     */
    WebResourceResponse get(String url) {
        return shadowOf(activity.webView).getWebViewClient()
            .shouldInterceptRequest(activity.webView, request(url, "GET", true));
    }

    @Test
    public void servesTheBundledPageWhileOffline() throws Exception {
        launch();
        // Offline, the site root is answered from web/index.html in the assets, as text/html
        // marked no-cache.
        setOnline(false);
        WebResourceResponse page = get("https://webapp.example/");
        assertEquals("text/html", page.getMimeType());
        assertEquals("no-cache", page.getResponseHeaders().get("Cache-Control"));
        try (InputStream asset = app.getAssets().open("web/index.html")) {
            assertEquals(new String(asset.readAllBytes(), UTF_8), new String(page.getData().readAllBytes(), UTF_8));
        }
    }

    @Test
    public void offlineRulesForMissingAssetsTraversalAndOtherRequests() throws Exception {
        launch();
        setOnline(false);
        WebResourceResponse missing = get("https://webapp.example/js/none.js");
        // A missing asset gets an empty 404, still marked no-cache.
        assertEquals(404, missing.getStatusCode());
        assertEquals("no-cache", missing.getResponseHeaders().get("Cache-Control"));
        assertEquals(0, missing.getData().readAllBytes().length);
        // A path containing ".." is answered with the text/html page rather than another file.
        assertEquals("text/html", get("https://webapp.example/a/../secret").getMimeType());
        // Other hosts and non-GET methods get null, which leaves the WebView to load them itself.
        assertNull(get("https://cdn.example/app.js"));
        assertNull(shadowOf(activity.webView).getWebViewClient()
            .shouldInterceptRequest(activity.webView, request("https://webapp.example/", "POST", true)));
        // Service-worker requests take the same rules.
        ShadowServiceWorkerController.Controller workers = ShadowServiceWorkerController.CONTROLLER;
        // Service-worker requests come without a main-frame flag yet are still served the page.
        assertEquals("text/html", workers.client.shouldInterceptRequest(
            request("https://webapp.example/", "GET", false)).getMimeType());
        // Once online, both the WebView and the service-worker clients return null and nothing
        // comes from the assets.
        setOnline(true);
        assertNull(get("https://webapp.example/"));
        assertNull(workers.client.shouldInterceptRequest(request("https://webapp.example/", "GET", false)));
    }

    @Test
    public void destroyingTheActivityStopsItsNetworkCallback() {
        launch();
        // After destroy no network callback remains registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void onlineChangesReachThePageOnlyWhenTheyChange() {
        launch();
        setOnline(false);
        // Going offline sends mitra-online false; setting the same state again adds no script,
        // since only a change is sent.
        assertEquals(event("mitra-online", "false"), lastScript());
        int sent = PageRecorder.scripts.size();
        setOnline(false);
        assertEquals(sent, PageRecorder.scripts.size());
        assertFalse(bridge().isOnline());
        // offlineServed set by hand stands for a page served from the bundle; coming back online
        // sends true and clears the flag.
        activity.offlineServed = true;
        setOnline(true);
        assertEquals(event("mitra-online", "true"), lastScript());
        assertFalse(activity.offlineServed);
        assertTrue(bridge().isOnline());
    }

    @Test
    public void aRouteArrivingLaterSetsTheHashWithoutReloading() {
        launch();
        // A new intent with a route sets location.hash to the part after '#', written as a JSON
        // string whose slash is escaped, and loads no new URL.
        controller.newIntent(new Intent().putExtra("href", "#/list"));
        assertEquals("location.hash=\"\\/list\";", lastScript());
        assertEquals("https://webapp.example/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageThenSendsTheTaskBack() {
        launch();
        shadowOf(activity.webView).setCanGoBack(true);
        // Back steps the page back while it has history; only with none does it move the task to
        // the back.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void offSiteLinksOpenInAnotherApp() {
        launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Same-site URLs return false and stay in the WebView; another host returns true and opens
        // an ACTION_VIEW in the browsable category.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://webapp.example/#/x", "GET", true)));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://maps.example/p", "GET", true)));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://maps.example/p", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        // An intent: URL is parsed and started with its package kept but its component removed.
        client.shouldOverrideUrlLoading(activity.webView, request(
            "intent://scan/#Intent;scheme=zxing;package=com.example.scan;component=com.example.scan/.Main;end", "GET", true));
        Intent parsed = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", parsed.getDataString());
        assertEquals("com.example.scan", parsed.getPackage());
        assertNull(parsed.getComponent());
        client.shouldOverrideUrlLoading(activity.webView, request(
            "intent://scan/#Intent;scheme=zxing;SEL;component=com.example.other/.Main;end", "GET", true));
        // A selector given with SEL is removed as well.
        assertNull(shadowOf(activity).getNextStartedActivity().getSelector());
        shadowOf(app).checkActivities(true);
        // With no handler the link is still consumed, returning true, and the no_app toast shows.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://maps.example/q", "GET", true)));
        assertEquals(app.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedMainFrameLoadReloadsOnceOnly() {
        launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A subresource error causes no reload; two main-frame errors in a row cause only one.
        client.onReceivedError(activity.webView, request("https://webapp.example/app.js", "GET", false), null);
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
        client.onReceivedError(activity.webView, request("https://webapp.example/", "GET", true), null);
        client.onReceivedError(activity.webView, request("https://webapp.example/", "GET", true), null);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void thePageStateIsSavedAndRestored() {
        launch();
        // The page's own navigation, as the WebView records it.
        shadowOf(activity.webView).pushEntryToHistory("https://webapp.example/#/home");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // setup(state) hands the saved bundle to the new activity, which restores the recorded
        // history entry.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, launcher()).setup(state).get();
        // A fresh load would be the bare address of the launcher intent.
        assertEquals("https://webapp.example/#/home", shadowOf(restored.webView).getLastLoadedUrl());
    }

    @Test
    public void sharedTextReachesThePage() throws Exception {
        // Subject and text are joined by a newline, and only the text's trailing whitespace is
        // dropped: " 2 kg \n" becomes " 2 kg".
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "Rice").putExtra(Intent.EXTRA_TEXT, " 2 kg \n"));
        // The share waits as a JSON object with a "text" field, and the page is told with the
        // share event.
        String share = new JSONObject().put("text", "Rice\n 2 kg").toString();
        assertEquals(share, activity.pendingShare);
        assertTrue(PageRecorder.scripts.contains(SHARE_EVENT));
        NativeBridge bridge = bridge();
        assertEquals(share, bridge.peekShared());
        // A share still waiting is handed over again when a page finishes loading.
        PageRecorder.scripts.clear();
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://webapp.example/");
        idle();
        assertEquals(Collections.singletonList(SHARE_EVENT), PageRecorder.scripts);
        bridge.clearShared();
        assertEquals("", bridge.peekShared());
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://webapp.example/");
        idle();
        // After clearShared a finished load sends no new event, so only the earlier script
        // remains.
        assertEquals(1, PageRecorder.scripts.size());
    }

    @Test
    public void aSharedImageBecomesAScaledJpegDataUrl() throws Exception {
        // An 1800 by 900 picture arrives as a JPEG data URL of 1600 by 800: the width drops to
        // 1600 and the 2:1 ratio is kept.
        File picture = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1800, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
        String image = new JSONObject(activity.pendingShare).getString("image");
        assertTrue(image.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(1600, scaled.getWidth());
        assertEquals(800, scaled.getHeight());
    }

    @Test
    public void versionIsTheManifestsVersionName() {
        launch();
        // version gives the manifest's versionName, "1.0" here.
        assertEquals("1.0", bridge().version());
    }

    @Test
    public void theRootIsPaddedByTheSystemBarsAndTheKeyboard() {
        launch();
        View root = (View) activity.webView.getParent();
        // Top padding is the system bars' 24, while the bottom is the keyboard's 300 rather than
        // the bars' 16.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 16))
            .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        assertEquals(24, root.getPaddingTop());
        assertEquals(300, root.getPaddingBottom());
    }
}
