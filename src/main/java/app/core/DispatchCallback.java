/*
 * Lets one callback class serve as an image-available listener, analyzer, completion listener,
 * function and completer-resolver for the camera pipeline. In onImageAvailable and
 * attachCompleter, the opcode given at construction decides which class owner is cast to and what
 * is done with it. The methods apply, analyze and onComplete ignore opcode and each assume a
 * single owner class. A caller must pair each opcode with an owner of the matching class, or a
 * ClassCastException follows. Opcodes 4 and 6 do no work inline: they post a DispatchRunnable
 * (opcode 10 or 15) that completes the completer later.
 */
package app.core;

import app.web.bridge.BarcodeAnalyzer;

import camera2.CameraControlImpl;
import camera2.CameraSource;
import camera2.CaptureResultWaiter;
import camera2.ZslControl;

import cameracore.AnalysisImage;
import cameracore.CameraRuntime;
import cameracore.CapturedImage;
import cameracore.CloseableImage;
import cameracore.ImageAnalyzer;
import cameracore.TrackedImageReader;

import cameraimpl.CameraStore;
import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageReaderSource;

import cameraview.TextureViewSurface;

import capture.NodeHost;

import completion.Completer;
import completion.Resolver;

import functions.SingleArgFunction;

import futures.AsyncTransform;

import processing.OutputSurface;
import processing.SettableSurface;

import results.PendingResult;

import support.CaptureChecks;
import support.Logger;

import tasks.CompletionListener;
import tasks.Task;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Callback object that implements several listener interfaces; {@link #opcode}
 * selects which behaviour applies to {@link #owner}.
 */
public final class DispatchCallback implements SingleArgFunction, AsyncTransform, Resolver,
		ImageAvailableListener, ImageAnalyzer, CompletionListener {
	/**
	 * The recognised values are 7 and 11 in onImageAvailable, and 2, 3, 4, 6, 8 and 9 in
	 * attachCompleter. Any other value takes the default branch, which casts owner to NodeHost or
	 * CameraStore.
	 */
	public final int opcode;
	public final Object owner;

	public DispatchCallback(final int opcode, final Object owner) {
		this.opcode = opcode;
		this.owner = owner;
	}

	@Override
	public void onImageAvailable(final ImageReaderSource image) {
		// Checked exceptions from close() are rethrown unchanged.
		try {
			switch (opcode) {
				// Keeps only the newest frame for the ZSL buffer. A null result means no frame was
				// ready, and nothing is queued.
				case 7: {
					final ZslControl control = (ZslControl) owner;
					Objects.requireNonNull(control);
					try {
						final CapturedImage captured = image.acquireLatestImage();
						if (captured != null) {
							control.imageBuffer.enqueue(captured);
						}
					}
					catch (final IllegalStateException ex) {
						// The acquire failure is logged and swallowed, so this listener keeps
						// receiving later frames.
						Logger.error("ZslControlImpl",
								"Failed to acquire latest image IllegalStateException = " + ex
										.getMessage());
					}
					return;
				}
				case 11: {
					final TrackedImageReader reader = (TrackedImageReader) owner;
					// The counter is shared, so it is raised under reader.lock. Processing runs
					// after the lock is released so the lock is not held during image work.
					synchronized (reader.lock) {
						reader.imageCount++;
					}
					reader.processImages(image);
					return;
				}
				// No consumer is expected here, so any image that arrives is acquired and closed
				// at once to free its buffer. An IllegalStateException from acquiring is ignored
				// without logging.
				default: {
					Objects.requireNonNull((NodeHost) owner);
					try {
						final AutoCloseable acquired = image.acquireLatestImage();
						if (acquired != null) {
							CaptureChecks.check();
							Logger.warn("CaptureNode",
									"Discarding ImageProxy which was inadvertently acquired: " + acquired);
							acquired.close();
						}
					}
					catch (final IllegalStateException ex) {}
					return;
				}
			}
		} catch (Throwable thrown) {
			// Lets checked exceptions from close() leave a method that declares none, without
			// wrapping them.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public PendingResult apply(final Object input) {
		// The input is ignored; the result is always the init future of the owner's camera
		// runtime.
		final CameraRuntime runtime = ((androidx.camera.lifecycle.b_2) owner).M;
		return (PendingResult) runtime.initFuture;
	}

	@Override
	public void analyze(final AnalysisImage image) {
		((BarcodeAnalyzer) owner).analyze(image);
	}

	@Override
	public void onComplete(final Task task) {
		// The image is closed whatever the task's outcome, so owner must be the AnalysisImage that
		// the task was processing.
		final CloseableImage image = (AnalysisImage) owner;
		image.close();
	}

	@Override
	public Object attachCompleter(final Completer completer) {
		// Each branch stores the completer on owner, or hands it to queued work, and returns a
		// label string that identifies the pending operation.
		switch (opcode) {
			case 2: {
				final SettableSurface surface = (SettableSurface) owner;
				surface.completer = completer;
				return "SettableFuture hashCode: " + surface.hashCode();
			}
			case 3:
				((OutputSurface) owner).closeCompleter = completer;
				return "SurfaceOutputImpl close future complete";
			case 4: {
				final CameraControlImpl control = (CameraControlImpl) owner;
				// The queued opcode-10 runnable submits the session config and propagates the
				// resolved result into this completer.
				control.executor.execute(new DispatchRunnable(10, control, completer));
				return "updateSessionConfigAsync";
			}
			case 6: {
				final CameraSource source = (CameraSource) owner;
				((Executor) source.delegate).execute(new DispatchRunnable(15, source, completer));
				return "FetchData for CameraAvailability";
			}
			case 8:
				((TextureViewSurface) owner).nextFrameCompleter.set(completer);
				return "textureViewImpl_waitForNextFrame";
			case 9: {
				final CaptureResultWaiter waiter = (CaptureResultWaiter) owner;
				waiter.completer = completer;
				return "RequestCompleteListener[" + waiter + "]";
			}
			default: {
				final CameraStore store = (CameraStore) owner;
				// The completer is assigned under store.lock, so other code that holds the same
				// lock sees it.
				synchronized (store.lock) {
					store.deinitCompleter = completer;
					return "CameraRepository-deinit";
				}
			}
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable is rethrown unchanged. The
	 * RuntimeException return type only lets callers write "throw sneakyThrow(...)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
