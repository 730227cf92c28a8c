package app.web.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.obvaren.web.MainActivity;
import app.obvaren.web.R;

import java.net.URISyntaxException;

public final class ContentWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public ContentWebViewClient(final MainActivity a) { activity = a; }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest request) {
        return MainActivity.serveAsset(activity, request);
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // Hand text that was shared into the app to the loaded page.
        if (!activity.pendingShare.isEmpty() && activity.webView != null) activity.webView.post(new runnables.ShareReadyRunnable(21, activity));
    }

    @Override
    public final void onReceivedError(final WebView webView, final WebResourceRequest request,
                                      final WebResourceError error) {
        // Retry a failed main-frame load exactly once; other errors are ignored.
        if (request.isForMainFrame() && !activity.pageRetried) {
            // The flag is set before reload, so a second main-frame failure doesn't reload again.
            // Nothing in this class resets it.
            activity.pageRetried = true;
            webView.reload();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
        final Uri uri = request.getUrl();
        // Only https on exactly webapp.example stays in the WebView. http, other ports' schemes
        // and subdomains all go outside.
        if ("https".equals(uri.getScheme()) && "webapp.example".equals(uri.getHost())) {
            return false;
        }
        // Everything off-origin goes to another app; if none can open it,
        // show "no app can open this".
        final Context ctx = activity;
        try {
            // intent: URIs are parsed into an Intent, and a malformed one throws
            // URISyntaxException, which leads to the toast.
            final Intent intent = "intent".equals(uri.getScheme())
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
            // Never let a page-supplied intent carry an explicit target, nor one in its selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            ctx.startActivity(intent);
        } catch (final ActivityNotFoundException | URISyntaxException missing) {
            Toast.makeText(ctx, R.string.no_app, Toast.LENGTH_SHORT).show();
        }
        // True for every off-origin URL, so the WebView never navigates to it, even when no app
        // handled it.
        return true;
    }
}
