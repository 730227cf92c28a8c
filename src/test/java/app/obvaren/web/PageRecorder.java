/*
 * A Robolectric shadow for WebView that appends each script passed to evaluateJavascript and each
 * JavaScript interface name to static lists, then hands the call on to ShadowWebView so its usual
 * recording still happens.
 */
package app.obvaren.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records every script sent to a WebView and the names of its JavaScript interfaces. */
@Implements(WebView.class)
public class PageRecorder extends ShadowWebView {
    /**
     * Both lists are static and nothing here clears them, so they collect entries from every
     * WebView built in the same test run.
     */
    public static final List<String> scripts = new ArrayList<>();
    public static final List<String> interfaces = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object bridge, String name) {
        interfaces.add(name);
        super.addJavascriptInterface(bridge, name);
    }
}
