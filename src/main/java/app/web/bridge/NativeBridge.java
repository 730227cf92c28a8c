/*
 * Gives the page native features through @JavascriptInterface methods, which WebView calls on a
 * background thread rather than the UI thread. Calls that touch UI, speech, sharing or activities
 * are posted with runOnUiThread as ActionTask, UiStepRunnable or DispatchRunnable tagged by an
 * integer code. The two clipboard getters block for up to two seconds to get their answer. The
 * remaining methods read or write MainActivity fields and the "mitra" preferences directly.
 */
package app.web.bridge;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import app.core.DispatchRunnable;
import app.obvaren.web.AlarmReceiver;
import app.obvaren.web.MainActivity;
import runnables.UiStepRunnable;
import support.Effects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// JavaScript interface that gives the page in the WebView access to native features.
public final class NativeBridge {
    public final MainActivity activity;

    public NativeBridge(final MainActivity a) { activity = a; }

    @JavascriptInterface
    public boolean canListen() {
        // Returns false when no installed activity resolves the speech recognition intent.
        return new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .resolveActivity(activity.getPackageManager()) != null;
    }

    // Text shared into the app, kept until the page clears it.
    @JavascriptInterface
    public String peekShared() { return activity.pendingShare; }

    @JavascriptInterface
    public void clearShared() { activity.pendingShare = ""; }

    @JavascriptInterface
    public boolean isOnline() {
        return activity.isOnline();
    }

    // Clipboard reads run on the UI thread; wait up to two seconds for them.
    @JavascriptInterface
    public double clipboardStamp() {
        // The one-element array lets the UI step write back its answer. If it has not counted down
        // within two seconds, or the wait is interrupted, the initial 0 is returned.
        final double[] out = { 0 };
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new UiStepRunnable(this, out, latch, 12));
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (final InterruptedException ignored) { }
        return out[0];
    }

    @JavascriptInterface
    public String clipboardText() {
        // Same pattern as clipboardStamp, with "" as the fallback.
        final String[] out = { "" };
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new UiStepRunnable(this, out, latch, 11));
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (final InterruptedException ignored) { }
        return out[0];
    }

    @JavascriptInterface
    public String notificationPermission() {
        return MainActivity.notificationPermissionState(activity);
    }

    @JavascriptInterface
    public void requestNotifications() {
        activity.runOnUiThread(new ActionTask(this, 0));
    }

    @JavascriptInterface
    public void vibrate(final String pattern) {
        // Comma-separated durations in ms; malformed input is ignored so
        // nothing is thrown back into the WebView.
        try {
            final String[] parts = pattern.split(",");
            // The array is one longer than the parts, so index 0 stays 0. For example
            // "200,100,200" gives {0,200,100,200}, and a non-number makes parseLong throw into the
            // catch below.
            final long[] ms = new long[parts.length + 1];
            for (int i = 0; i < parts.length; i++) {
                ms[i + 1] = Long.parseLong(parts[i].trim());
            }
            final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(Effects.waveform(ms));
            }
        } catch (final Exception ignored) { }
    }

    @JavascriptInterface
    public void setAlarms(final String json) {
        // The JSON is stored before rescheduleAlarms is called, and rescheduleAlarms is given only the
        // activity.
        activity.getSharedPreferences("mitra", Context.MODE_PRIVATE).edit()
                .putString("alarms", json).apply();
        AlarmReceiver.rescheduleAlarms(activity);
    }

    @JavascriptInterface
    public void speak(final String text, final String lang) {
        // The code 13 step receives the text and language and runs on the UI thread.
        activity.runOnUiThread(new UiStepRunnable(this, text, lang, 13));
    }

    @JavascriptInterface
    public void stopSpeaking() {
        if (activity.tts != null) activity.tts.stop();
    }

    @JavascriptInterface
    public boolean isSpeaking() {
        return activity.tts != null && activity.tts.isSpeaking();
    }

    @JavascriptInterface
    public void listen(final String lang) {
        activity.runOnUiThread(new DispatchRunnable(24, this, lang));
    }

    @JavascriptInterface
    public void scanBarcode() {
        // ActionTask treats every code other than 0 and 1 as the scanner launch.
        activity.runOnUiThread(new ActionTask(this, 2));
    }

    @JavascriptInterface
    public void shareFile(final String name,
                          final String fileMime,
                          final String b64) {
        final MainActivity act = activity;
        try {
            final File dir = new File(act.getCacheDir(), "share");
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            // Characters other than letters, digits, dot, underscore and hyphen become
            // underscores, so "my report?.pdf" becomes "my_report_.pdf". A file of the same name
            // in cache/share is overwritten.
            final File f = new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
            try (final FileOutputStream out = new FileOutputStream(f)) {
                out.write(Base64.decode(b64, Base64.DEFAULT));
            }
            final Uri uri = FileProvider.d(act, f);
            final Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(fileMime)
                    .putExtra(Intent.EXTRA_STREAM, uri);
            // The ClipData carries the read grant to the receiving app.
            send.setClipData(ClipData.newRawUri("", uri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The prepared send intent is passed to the code 25 DispatchRunnable on the UI thread.
            act.runOnUiThread(new DispatchRunnable(25, this, send));
        } catch (final Exception e) {
            // Any failure in writing, Base64 decoding or building the URI shows the "no app" toast
            // through ActionTask code 1.
            act.runOnUiThread(new ActionTask(this, 1));
        }
    }

    // The app's version name, or "" if it can't be read.
    @JavascriptInterface
    public String version() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (final Exception e) {
            return "";
        }
    }
}
