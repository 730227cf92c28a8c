/*
 * Reads a barcode with the camera and returns its text to the caller of request 3 in the "code"
 * extra. The camera binds a preview and an image analysis whose frames go to BarcodeAnalyzer on
 * cameraExecutor; the cancel button, a refused camera permission or a missing camera end the scan.
 */
package app.obvaren.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.m_2;
import androidx.camera.lifecycle.f_2;

import app.core.DispatchRunnable;
import app.web.bridge.ScanCancelListener;

import cameraview.PreviewSurface;

import com.google.mlkit.vision.barcode.internal.zzh;

import futures.FutureValue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanActivity extends m_2 {
    // The request code MainActivity starts the scanner with, also used for the camera permission.
    public static final int SCAN_CODE = 3;

    // Set once a code is accepted, so frames still in flight are ignored.
    public volatile boolean scanned = false;
    public zzh detector;
    public PreviewSurface previewView;
    public ExecutorService cameraExecutor;

    @Override public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The preview fills the screen, with the cancel button over its bottom edge.
        FrameLayout root = new FrameLayout(this);
        previewView = new PreviewSurface(this);
        root.addView(previewView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new ScanCancelListener(this));
        root.addView(cancel, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        detector = new zzh();
        // Frames are analysed one at a time, off the main thread.
        cameraExecutor = Executors.newSingleThreadExecutor();
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, SCAN_CODE);
        }
    }

    @Override public final void onRequestPermissionsResult(int req, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(req, permissions, results);
        // A refusal ends the scan as a cancel.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Binds the camera once its provider is ready, on the main thread. */
    public final void startCamera() {
        FutureValue future = f_2.getInstance(this);
        future.addListener(new DispatchRunnable(26, this, future), getMainExecutor());
    }

    @Override public final void onDestroy() {
        cameraExecutor.shutdown();
        detector.close();
        super.onDestroy();
    }
}
