/*
 * Drives the activity's device features through their Android round trips: file inputs with camera
 * capture, voice input, speech, clipboard, vibration, the notification permission and file
 * sharing. Each test launches the activity, acts as the page or the system would, then checks the
 * intents started, the permissions requested, what is handed back to the page and the scripts it
 * was sent. The request codes asserted (1 for the file chooser, 2 for notifications, 4 for voice,
 * 5 for the camera permission) tie these tests to the codes the activity uses in its result and
 * permission handlers.
 */
package app.obvaren.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.web.bridge.NativeBridge;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class DeviceFeaturesTest extends AppHarness {
    /**
     * Every answer the file-input callback receives, in order; a null entry means the input was
     * answered with nothing.
     */
    final List<Uri[]> answers = new ArrayList<>();

    /**
     * Parameters for a single-file input accepting one type, with no capture, title or filename
     * hint, so only the accept type steers the picker.
     */
    static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] { type }; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    void chooseFile(String type) {
        WebView view = activity.webView;
        // True means the client kept the callback and will answer it later through answers.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, accept(type)));
    }

    /**
     * Makes the package manager find a handler for the action, so the activity's checks for an app
     * that can handle it succeed.
     */
    void resolves(String action) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.system";
        app.activityInfo.name = "Handler";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(action), app);
    }

    @Test
    public void anImageInputAsksForTheCameraThenOffersIt() throws Exception {
        launch();
        // The camera is denied first, so an image input must ask for it under code 5 before any
        // chooser opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        chooseFile("image/*");
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // After the grant a capture app resolves, so the chooser carries the camera intent among
        // its initial intents.
        resolves(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.onRequestPermissionsResult(5, new String[] { Manifest.permission.CAMERA },
            new int[] { PackageManager.PERMISSION_GRANTED });
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The camera is told to write to a FileProvider content uri naming activity.cameraFile
        // under the camera path.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content://app.obvaren.web.fileprovider/camera/" + activity.cameraFile.getName(), photo.toString());
        // The camera app writes the photo through the uri it was given.
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // The result comes back OK with no data intent, yet the input still gets the photo uri,
        // and the file holds the 3 bytes written.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] { photo }, answers.get(0));
        assertEquals(3, activity.cameraFile.length());
    }

    @Test
    public void aFileInputGetsThePickedFileOrNull() {
        launch();
        chooseFile(".pdf");
        chooseFile(".pdf");
        // The earlier waiting input is answered null when a new one replaces it.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // A non-image type opens ACTION_GET_CONTENT, and the picked uri is read from the result's
        // data.
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://com.example.docs/1");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] { picked }, answers.get(1));
        chooseFile(".pdf");
        // A cancel answers null; it sits at index 2, after the replaced input's null and the
        // picked file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
            Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));
    }

    @Test
    public void aFileInputWithNoAppToOpenItGetsNull() {
        launch();
        // checkActivities(true) makes starting an unhandled intent fail, so the input is answered
        // null at once, the stored callback is cleared and the no_app toast shows.
        shadowOf(app).checkActivities(true);
        chooseFile("*/*");
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNull(activity.fileCallback);
        assertEquals(app.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceInputSendsTheFirstTranscript() {
        launch();
        NativeBridge bridge = bridge();
        // canListen stays false until a recognizer resolves.
        assertFalse(bridge.canListen());
        resolves(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        assertTrue(bridge.canListen());
        bridge.listen("hi-IN");
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, asked.requestCode);
        assertEquals("hi-IN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two transcripts arrive but only the first, "namaste", is sent, quoted as a JSON string.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("namaste", "nahi"))));
        // The event is posted to the main looper, so idle runs it before the check.
        idle();
        assertEquals(event("mitra-voice", "\"namaste\""), lastScript());
        bridge.listen("hi-IN");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
            Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled recognition still sends the event, with null as its detail.
        assertEquals(event("mitra-voice", "null"), lastScript());
    }

    @Test
    public void voiceInputWithNoRecognizerSendsNull() {
        launch();
        // With no recognizer app the page is still answered, with null, rather than left waiting.
        shadowOf(app).checkActivities(true);
        bridge().listen("hi-IN");
        idle();
        assertEquals(event("mitra-voice", "null"), lastScript());
    }

    @Test
    public void speechWaitsForTheEngineAndFallsBackToIndianEnglish() {
        launch();
        NativeBridge bridge = bridge();
        // Stopping before anything was spoken leaves isSpeaking false.
        bridge.stopSpeaking();
        assertFalse(bridge.isSpeaking());
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("hi-IN"));
        bridge.speak("ek", "hi-IN");
        // Both calls come before the engine's init; once init succeeds only the later text, "do",
        // is spoken, so waiting text is replaced, not queued.
        bridge.speak("do", "hi-IN");
        ShadowTextToSpeech tts = shadowOf(activity.tts);
        assertEquals(List.of(), tts.getSpokenTextList());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(List.of("do"), tts.getSpokenTextList());
        assertEquals(Locale.forLanguageTag("hi-IN"), tts.getCurrentLanguage());
        // QUEUE_FLUSH cuts off anything still being spoken.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        bridge.speak("moonru", "ta-IN");
        // ta-IN was never made available, so the language falls back to en-IN.
        assertEquals(new Locale("en", "IN"), tts.getCurrentLanguage());
        bridge.stopSpeaking();
        assertTrue(tts.isStopped());
    }

    @Test
    public void clipboardTextAndStamp() {
        launch();
        NativeBridge bridge = bridge();
        // An empty clipboard gives "" and a stamp of 0.
        assertEquals("", bridge.clipboardText());
        assertEquals(0, bridge.clipboardStamp(), 0);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "chawal 2 kg"));
        assertEquals("chawal 2 kg", bridge.clipboardText());
        // The bridge reports the clip description's timestamp, compared as a double with no
        // tolerance.
        long stamp = clipboard.getPrimaryClipDescription().getTimestamp();
        assertTrue(stamp > 0);
        assertEquals(stamp, bridge.clipboardStamp(), 0);
    }

    @Test
    public void vibratePlaysTheWaveformAndIgnoresAMalformedOne() {
        launch();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // "100,x" does not parse, so nothing vibrates at all.
        bridge().vibrate("100,x");
        assertFalse(shadowOf(vibrator).isVibrating());
        // Spaces around numbers are accepted and a 0 ms leading delay is added, so the pattern is
        // 100 on, 50 off, 200 on; repeat -1 plays it once.
        bridge().vibrate("100, 50,200");
        assertArrayEquals(new long[] { 0, 100, 50, 200 }, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void notificationPermissionStatesRequestsAndEvents() {
        launch();
        NativeBridge bridge = bridge();
        // Without the askedNotify flag the state reads "default", the never-asked state.
        app.getSharedPreferences("mitra", Context.MODE_PRIVATE).edit().remove("askedNotify").commit();
        assertEquals("default", bridge.notificationPermission());
        bridge.requestNotifications();
        // The request goes out under code 2; a denial is answered with a mitra-permission event
        // and afterwards reads "denied".
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.POST_NOTIFICATIONS },
            new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("window.dispatchEvent(new Event('mitra-permission'))", lastScript());
        assertEquals("denied", bridge.notificationPermission());
        // Once denied, a second request opens the app's notification settings instead of asking
        // again.
        bridge.requestNotifications();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("granted", bridge.notificationPermission());
        // Cleared first so the check shows that a pause and resume alone send exactly one
        // mitra-permission event.
        PageRecorder.scripts.clear();
        controller.pause().resume();
        assertEquals(List.of("window.dispatchEvent(new Event('mitra-permission'))"), PageRecorder.scripts);
    }

    @Test
    public void shareFileSendsTheBytesThroughAFileProviderUri() throws Exception {
        launch();
        // The name "../a b.pdf" is stored as ".._a_b.pdf" in the share cache folder: the slash and
        // the space become underscores, keeping the file inside that folder.
        bridge().shareFile("../a b.pdf", "application/pdf", Base64.encodeToString("hello".getBytes(UTF_8), Base64.DEFAULT));
        File written = new File(app.getCacheDir(), "share/.._a_b.pdf");
        assertEquals("hello", new String(Files.readAllBytes(written.toPath()), UTF_8));
        // The file goes out as an ACTION_SEND wrapped in a chooser titled share_with, and its
        // content uri reads back as "hello".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_with), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals("hello".getBytes(UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void malformedBase64ShowsTheNoAppToast() {
        launch();
        // "a" is not valid Base64, so decoding fails and the same no_app toast is shown as when no
        // app can handle the share.
        bridge().shareFile("x.txt", "text/plain", "a");
        assertEquals(app.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }
}
