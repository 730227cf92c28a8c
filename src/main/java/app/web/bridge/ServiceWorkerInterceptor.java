package app.web.bridge;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.obvaren.web.MainActivity;

public final class ServiceWorkerInterceptor extends ServiceWorkerClient {
    // Service worker requests go through the same interception as the page's.
    public final MainActivity activity;

    public ServiceWorkerInterceptor(final MainActivity a) { activity = a; }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebResourceRequest request) {
        // Uses the same MainActivity.serveAsset as ContentWebViewClient, so a rule added
        // there covers page and worker requests alike.
        return MainActivity.serveAsset(activity, request);
    }
}
