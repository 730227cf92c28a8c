/*
 * Tests the barcode scanner end to end. bridge().scanBarcode starts ScanActivity for a result, the
 * camera provider reads the JPEG named by the camera.picture system property and feeds it as
 * frames to BarcodeAnalyzer, and the result goes back to MainActivity. There it reaches the page
 * as a "mitra-barcode" event whose argument is the JSON-quoted text, "null" on cancel or refused
 * permission, or "error:camera" when no camera can be bound. The last two tests call
 * BarcodeAnalyzer directly with hand-made frames to check which frames it closes unread or
 * refuses.
 */
package app.obvaren.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;
import android.view.ViewGroup;

import app.web.bridge.BarcodeAnalyzer;

import camera.JpegImage;

import cameracore.AnalysisImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ScannerTest extends AppHarness {
    /**
     * Kept from startScanner so that pageAnswer can return the result against the same request
     * intent.
     */
    Intent scanIntent;

    /**
     * A system property outlives the test, so without this a later test would still find a camera
     * picture.
     */
    @After
    public void noPicture() { System.clearProperty("camera.picture"); }

    /**
     * Paints every set cell of a ZXing BitMatrix of the requested size black on a white bitmap and
     * compresses it at JPEG quality 95; a null text gives a plain white picture with no code.
     */
    static byte[] jpeg(BarcodeFormat format, String text, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) if (code.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Writes a 240×240 QR code of the text to a temp file and points camera.picture at it, so the
     * next binding has a camera that sees that code.
     */
    void cameraSees(String text) throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), jpeg(BarcodeFormat.QR_CODE, text, 240, 240));
        System.setProperty("camera.picture", picture.getPath());
    }

    /**
     * Checks that the bridge started the scanner for a result with SCAN_CODE, then builds
     * ScanActivity from that same intent through setup(), which creates, starts and resumes it.
     */
    ScanActivity startScanner() {
        bridge().scanBarcode();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.SCAN_CODE, started.requestCode);
        scanIntent = started.intent;
        return Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, about ten seconds, draining the main looper on
     * each pass so that results posted from the analysis thread get handled; the final assert
     * fails if the condition never came true.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 1000 && !done.getAsBoolean(); k++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Hands the scanner's result back to MainActivity and returns what the page was sent. */
    String pageAnswer(ScanActivity scan) {
        // receiveResult feeds the scanner's result code and intent to MainActivity's result
        // handling, and idle() lets the resulting script reach the page before it is read.
        shadowOf(activity).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle();
        return lastScript();
    }

    @Test
    public void scanBarcodeReturnsTheCodeTheCameraSees() throws Exception {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // One text full of URI characters (:, ?, =, @) and one plain, to show both come back
        // intact inside a JSON string built by JSONObject.quote.
        for (String text : new String[] { "upi://pay?pa=shop@bank", "ORDER-42" }) {
            cameraSees(text);
            ScanActivity scan = startScanner();
            waitUntil(scan::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
            assertEquals(event("mitra-barcode", JSONObject.quote(text)), pageAnswer(scan));
        }
    }

    @Test
    public void withNoCodeTheScannerKeepsAnalysingUntilCancelled() throws Exception {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        cameraSees(null);
        ScanActivity scan = startScanner();
        // Each analysed frame hands its result to the main thread before the next one comes.
        int frames = 0;
        // A pass that finds work pending on the main looper counts as one analysed frame; five
        // such passes must occur within the pass limit while the scanner stays open.
        for (int k = 0; k < 1000 && frames < 5; k++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) frames++;
            idle();
            Thread.sleep(10);
        }
        assertEquals(5, frames);
        assertFalse(scan.isFinishing());
        // The content view's first child is the scanner's layout, and its second child is clicked
        // as the cancel control, which must finish the scanner with a "null" answer.
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(event("mitra-barcode", "null"), pageAnswer(scan));
    }

    @Test
    public void withNoCameraThePageGetsACameraError() {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = startScanner();
        idle();
        assertTrue(scan.isFinishing());
        assertEquals(event("mitra-barcode", "\"error:camera\""), pageAnswer(scan));
    }

    @Test
    public void theScannerAsksForTheCameraAndARefusalCancels() throws Exception {
        launch();
        // With the camera denied, the scanner must ask for it; granting then replaying the
        // callback lets it read ORDER-42, while a PERMISSION_DENIED reply on a second scanner must
        // finish it at once with "null".
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        cameraSees("ORDER-42");
        ScanActivity scan = startScanner();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(ScanActivity.SCAN_CODE, new String[] { Manifest.permission.CAMERA },
            new int[] { PackageManager.PERMISSION_GRANTED });
        waitUntil(scan::isFinishing);
        assertEquals(event("mitra-barcode", "\"ORDER-42\""), pageAnswer(scan));
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan = startScanner();
        scan.onRequestPermissionsResult(ScanActivity.SCAN_CODE, new String[] { Manifest.permission.CAMERA },
            new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(scan.isFinishing());
        assertEquals(event("mitra-barcode", "null"), pageAnswer(scan));
    }

    /** A frame of a Code 128 code 240 px wide that counts its closing. */
    static AnalysisImage code128Frame(int height, AtomicInteger closed) throws Exception {
        return new AnalysisImage(new JpegImage(jpeg(BarcodeFormat.CODE_128, "ABC-123", 240, height)), 0,
            closed::incrementAndGet);
    }

    @Test
    public void framesTooSmallOrForAClosedDetectorAreClosedUnread() throws Exception {
        launch();
        // Denying the camera keeps the scanner from binding one, so the only frames the analyzer
        // sees are the ones this test hands it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AtomicInteger closed = new AtomicInteger();
        ScanActivity scan = startScanner();
        BarcodeAnalyzer analyzer = new BarcodeAnalyzer(scan);
        // A 24 px high frame is closed without a read; a 40 px frame is also closed unread once
        // the detector is closed, but an open detector on a new scanner reads that same 40 px
        // frame.
        analyzer.analyze(code128Frame(24, closed));
        waitUntil(() -> closed.get() == 1);
        assertFalse(scan.scanned);
        scan.detector.close();
        analyzer.analyze(code128Frame(40, closed));
        waitUntil(() -> closed.get() == 2);
        assertFalse(scan.scanned);
        // The same code at 40 px high is read by an open detector.
        scan = startScanner();
        new BarcodeAnalyzer(scan).analyze(code128Frame(40, closed));
        waitUntil(() -> closed.get() == 3);
        assertTrue(scan.scanned);
    }

    @Test
    public void framesInAnotherFormatAreRefused() {
        launch();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = startScanner();
        // An NV21 image with no planes; analyze must reject it with IllegalArgumentException on
        // the calling thread, since assertThrows only sees a synchronous throw.
        Image nv21 = new Image() {
            @Override public int getFormat() { return ImageFormat.NV21; }
            @Override public int getWidth() { return 640; }
            @Override public int getHeight() { return 480; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[0]; }
            @Override public void close() { }
        };
        assertThrows(IllegalArgumentException.class,
            () -> new BarcodeAnalyzer(scan).analyze(new AnalysisImage(nv21, 0, () -> { })));
    }
}
