/*
 * Analyses scanner frames and turns the first barcode found into the scan result. Each camera
 * frame becomes a ScanImage: JPEG is decoded into a rotated bitmap, while YUV is passed through
 * with its rotation. Building that input is logged at most once per throttle window, and the frame
 * is then submitted to the activity's detector. The result is chained on the main thread to a new
 * BarcodeAnalyzer acting as success listener. That listener finishes ScanActivity with the first
 * non-empty value. The shared scanActivity.scanned flag stops both further analysis and any second
 * result.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.Image;
import android.media.ToneGenerator;
import android.os.SystemClock;

import app.obvaren.web.ScanActivity;

import barcode.ScannedBarcode;

import camera.FrameAnalyzer;
import camera.ImageFrame;

import com.google.mlkit.vision.barcode.internal.zzh;

import common.Checks;
import common.VersionLookup;

import app.core.CameraRotation;
import app.core.DispatchCallback;

import dispatch.LogTask;

import errors.DetectorException;

import events.EventBuilder;
import events.LogEvent;
import events.Payload;

import exec.BackgroundExecutor;

import lazy.InstanceCache;

import logging.EventLogger;
import logging.EventType;
import logging.ImageFormatType;
import logging.ImageInfo;
import logging.ImageSource;
import logging.LoggerOptions;
import logging.LoggerRegistry;

import meta.ImageInfoBuilder;

import proto.BarcodeData;
import proto.BarcodeDetails;

import support.DetectCallable;

import tasks.ListenerEntry;
import tasks.SuccessListener;
import tasks.TaskResult;
import tasks.TaskThreads;

import threads.MainThreadExecutor;

import vision.ScanImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Runs each camera frame through the barcode detector and hands the first
// non-empty value back to the caller as the activity result.
public final class BarcodeAnalyzer implements SuccessListener, FrameAnalyzer {
	public final ScanActivity scanActivity;

	public BarcodeAnalyzer(final ScanActivity a) { scanActivity = a; }

	@Override
	public void analyze(final ImageFrame image) {
		final ScanActivity act = scanActivity;
		final Image media = image.proxy.getImage();
		// Frames without an Image, or frames that arrive after a code was taken, skip analysis and
		// are closed at the bottom. Analysed frames are not closed here; they are handed to the
		// DispatchCallback attached near the end.
		if (media != null && !act.scanned) {
			final int rotation = image.info.getRotationDegrees();
			// The start time is taken before conversion, so durationMs covers the checks,
			// decoding, rotation and copying only.
			final long startMs = SystemClock.elapsedRealtime();
			ScanImage.checkRotation(rotation);
			Checks.checkArgument("Only JPEG and YUV_420_888 are supported now",
					media.getFormat() == ImageFormat.JPEG || media.getFormat() == ImageFormat.YUV_420_888);
			final Image.Plane[] planes = media.getPlanes();
			final ScanImage input;
			final int byteCount;
			if (media.getFormat() == ImageFormat.JPEG) {
				byteCount = media.getPlanes()[0].getBuffer().limit();
				Checks.checkArgument("Only JPEG is supported now", media
						.getFormat() == ImageFormat.JPEG);
				final Image.Plane[] jpegPlanes = media.getPlanes();
				if (jpegPlanes == null || jpegPlanes.length != 1) {
					throw new IllegalArgumentException(
							"Unexpected image format, JPEG should have exactly 1 image plane");
				}
				final ByteBuffer buf = jpegPlanes[0].getBuffer();
				((Buffer) buf).rewind();
				final byte[] bytes = new byte[buf.remaining()];
				buf.get(bytes);
				final Bitmap bitmap = BitmapFactory.decodeByteArray(
						bytes, 0, bytes.length);
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();
				final Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				final Bitmap rotated;
				// With no rotation a plain copy is made. Otherwise the matrix rotates with
				// filtering, so a 640x480 frame at 90 degrees becomes 480x640.
				if (rotation == 0) {
					rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height);
				} else {
					rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				}
				input = new ScanImage(rotated);
			} else {
				for (final Image.Plane plane : planes) {
					// Reset each plane's buffer position before it is read.
					if (plane.getBuffer() != null) {
						((Buffer) plane.getBuffer()).rewind();
					}
				}
				final int w = media.getWidth();
				final int h = media.getHeight();
				input = new ScanImage(media, w, h, rotation);
				// The YUV size is estimated as the first plane's limit times 3/2. A limit of
				// 307200 gives 460800.
				byteCount = ((media.getPlanes()[0].getBuffer().limit() * 3) / 2);
			}
			final int format = media.getFormat();
			final int height = media.getHeight();
			final int width = media.getWidth();
			final EventLogger logger;
			// The logger is looked up in the shared InstanceCache, keyed by a new LoggerOptions,
			// and the cache is created on first use while holding the LoggerRegistry class lock.
			synchronized (LoggerRegistry.class) {
				final LoggerOptions options = new LoggerOptions();
				synchronized (LoggerRegistry.class) {
					if (LoggerRegistry.cache == null) {
						LoggerRegistry.cache = new InstanceCache(2);
					}
					logger = (EventLogger) LoggerRegistry.cache.get(options);
				}
			}
			final long durationMs = SystemClock.elapsedRealtime() - startMs;
			EventType inputKey = EventType.INPUT_IMAGE_CONSTRUCTION;
			TaskResult readyTask = logger.idTask;
			long nowMs = SystemClock.elapsedRealtime();
			HashMap<EventType, Long> lastSentTimes = logger.lastLogTimes;
			// Log input image construction at most once every 30 seconds.
			if (lastSentTimes.get(inputKey) == null || (nowMs - lastSentTimes.get(inputKey)) > TimeUnit.SECONDS.toMillis(30)) {
				lastSentTimes.put(inputKey, nowMs);
				ImageInfoBuilder builder = new ImageInfoBuilder();
				ImageFormatType imageFormat;
				// -1 marks a bitmap input.
				if (format != -1) {
					if (format != ImageFormat.YV12) {
						if (format != ImageFormat.YUV_420_888) {
							if (format != ImageFormat.NV16) {
								if (format != ImageFormat.NV21) {
									imageFormat = ImageFormatType.UNKNOWN_FORMAT;
								} else {
									imageFormat = ImageFormatType.NV21;
								}
							} else {
								imageFormat = ImageFormatType.NV16;
							}
						} else {
							imageFormat = ImageFormatType.YUV_420_888;
						}
					} else {
						imageFormat = ImageFormatType.YV12;
					}
				} else {
					imageFormat = ImageFormatType.BITMAP;
				}
				builder.format = imageFormat;
				builder.source = ImageSource.ANDROID_MEDIA_IMAGE;
				// Masking clears the sign bit, so a negative value is never stored as negative; -1
				// becomes Integer.MAX_VALUE.
				builder.byteCount = byteCount & Integer.MAX_VALUE;
				builder.height = height & Integer.MAX_VALUE;
				builder.width = width & Integer.MAX_VALUE;
				builder.durationMs = durationMs & Long.MAX_VALUE;
				builder.rotation = rotation & Integer.MAX_VALUE;
				ImageInfo frameMeta = new ImageInfo(builder);
				EventBuilder eventBuilder = new EventBuilder(5, false);
				eventBuilder.imageInfo = frameMeta;
				LogEvent logEvent = new LogEvent(eventBuilder);
				// The logging id is idTask's result once that task has succeeded; otherwise it is
				// the version looked up for the logger's sdkName. The event is then sent from the
				// BackgroundExecutor.
				String loggingId = readyTask.isSuccessful() ? (String) readyTask.getResult() : VersionLookup.INSTANCE.versionOf(logger.sdkName);
				BackgroundExecutor.INSTANCE.execute(new LogTask(logger, logEvent, loggingId));
			}
			final zzh detector = act.detector;
			TaskResult detection;
			// Holding the detector's monitor, a set M flag gives a task already failed with code
			// 14. An input under 32 pixels on either side gives one failed with code 3, and only
			// otherwise does detection run.
			synchronized (detector) {
				if (detector.M.get()) {
					DetectorException closed = new DetectorException(14, "This detector is already closed!");
					detection = new TaskResult();
					detection.setException(closed);
				} else if (input.width >= 32 && input.height >= 32) {
					detection = detector.N.a(detector.P, new DetectCallable(detector, input), (Payload) detector.O.N);
				} else {
					DetectorException tooSmall = new DetectorException(3, "InputImage width and height should be at least 32!");
					detection = new TaskResult();
					detection.setException(tooSmall);
				}
			}
			// Detection feeds an entry holding sizes and results on the main thread. Results then
			// notifies a new BarcodeAnalyzer and a DispatchCallback that carries the frame.
			final Payload sizes = new Payload(detector, input.width, input.height);
			final MainThreadExecutor mainThread = TaskThreads.MAIN_THREAD;
			final TaskResult results = new TaskResult();
			detection.listeners.add(new ListenerEntry(mainThread, sizes, results));
			detection.flushListeners();
			results.addSuccessListener(mainThread, new BarcodeAnalyzer(act));
			results.listeners.add(new ListenerEntry(mainThread, new DispatchCallback(12, image)));
			results.flushListeners();
			return;
		}
		image.close();
	}

	/**
	 * Receives the list of ScannedBarcode. Payload kind 3 holds BarcodeDetails, and every other
	 * kind holds BarcodeData; both give rawValue.
	 */
	@Override
	public void onSuccess(final Object obj) {
		final ScanActivity acti = scanActivity;
		for (ScannedBarcode barcode : (List<ScannedBarcode>) obj) {
			Payload payload = barcode.payload;
			String value;
			switch (payload.kind) {
				case 3: {
					BarcodeDetails info = (BarcodeDetails) payload.value;
					value = info.rawValue;
					break;
				}
				default: {
					BarcodeData info = (BarcodeData) payload.value;
					value = info.rawValue;
					break;
				}
			}
			// Null or empty values are skipped, so a later barcode in the same list can still be
			// taken. Once scanned is set, callbacks from frames already in flight also fall
			// through.
			if (value == null || value.isEmpty() || acti.scanned) continue;
			acti.scanned = true;
			// Audible cue that a code was found.
			try {
				// Any failure in making the tone is swallowed so the result is still delivered;
				// the tone is a 150 ms beep at volume 90.
				final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 90);
				tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
				// The generator's native audio is released once the tone has played.
				CameraRotation.getMainHandler().postDelayed(new Runnable() {
					@Override public void run() { tone.release(); }
				}, 150);
			} catch (final Exception ignored) {
			}
			// The value returns in the "code" extra, and the break stops after the first accepted
			// barcode.
			acti.setResult(Activity.RESULT_OK, new Intent().putExtra("code", value));
			acti.finish();
			break;
		}
	}
}
