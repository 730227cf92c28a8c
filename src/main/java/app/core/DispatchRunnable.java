/*
 * One Runnable class that holds an opcode, a target and an argument. run() casts target and
 * argument to the classes that opcode expects and then performs one small task. The tasks include
 * registering mediator sources, counting down latches, creating and registering GL input and
 * output surfaces, pruning capture callbacks and result listeners, refreshing the camera list,
 * shutting down the camera runtime, releasing readers and surfaces, launching speech recognition
 * or a share chooser, and binding preview plus barcode analysis. Instances are queued on
 * executors, for example by DispatchCallback for opcodes 10 and 15. Any opcode not listed,
 * including values above 28, runs the default branch, which removes a state observer.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.speech.RecognizerIntent;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.activity.u_2;
import androidx.lifecycle.x_2;
import androidx.lifecycle.y_2;

import app.obvaren.web.MainActivity;
import app.obvaren.web.R;
import app.obvaren.web.ScanActivity;

import app.web.bridge.BarcodeAnalyzer;
import app.web.bridge.NativeBridge;

import builders.ConfigBuilder;

import callbacks.SurfaceCallback;

import camera2.CallbackHolder;
import camera2.CameraControlImpl;
import camera2.CameraFactoryImpl;
import camera2.CameraImpl;
import camera2.CameraSource;
import camera2.CaptureCallbacks;
import camera2.CaptureResultListener;
import camera2.CaptureResultWaiter;
import camera2.SessionConfigResolver;

import cameracompat.CameraAccessFailure;
import cameracompat.CameraManagerWrapper;

import cameracore.AnalyzerHost;
import cameracore.CameraChooser;
import cameracore.CameraEntry;
import cameracore.CameraExecutor;
import cameracore.CameraRuntime;
import cameracore.CameraUnavailableException;
import cameracore.ImageAnalysisUseCase;
import cameracore.ImageReaderHandle;
import cameracore.OutputEvent;
import cameracore.PreviewUseCase;
import cameracore.RequestedSurface;
import cameracore.SurfaceSupplier;
import cameracore.TrackedImageReader;

import cameraimpl.AttachInfo;
import cameraimpl.CameraHandle;
import cameraimpl.CameraUnit;
import cameraimpl.CaptureCallback;
import cameraimpl.ImageAnalysisSettings;
import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageOutputSettings;
import cameraimpl.OptionsSnapshot;
import cameraimpl.PreviewSettings;
import cameraimpl.StateObserver;
import cameraimpl.UpdatePayload;
import cameraimpl.UpdateReceiver;

import cameraview.PreviewSurface;
import cameraview.TextureViewSurface;

import capture.WriterHolder;

import checks.NullChecks;

import collection.LinkedEntryMap;
import collection.MapEntry;

import completion.Completer;

import config.ValueBundle;

import dualprocessing.DualProcessor;
import dualprocessing.DualRenderer;
import dualprocessing.TextureReleaseCallback;

import executors.GlExecutor;

import fonts.FontCallback;

import function.ValueConsumer;

import futures.FuturePropagation;
import futures.FutureValue;

import gl.GlChecks;

import listutil.ArrayCollection;
import listutil.CollectionText;

import processing.GlRenderer;
import processing.OutputSurface;
import processing.ProcessorCallback;
import processing.SingleProcessor;
import processing.SurfaceReleaseCallback;

import registry.CameraRegistry;

import session.SessionHandle;

import support.FutureAdapter;

import tasks.ReaderTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several small tasks, selected by {@link #opcode},
 * on a target object and an argument.
 */
public final class DispatchRunnable implements Runnable {
	/**
	 * Values 0 to 28 have their own branches; all other values use the default branch.
	 */
	public final int opcode;
	public final Object target;
	/**
	 * The classes of target and argument depend on opcode. A mismatch fails with
	 * ClassCastException inside run().
	 */
	public final Object argument;

	public DispatchRunnable(final int opcode, final Object target, final Object argument) {
		this.opcode = opcode;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		switch (opcode) {
			// Adds a source to the mediator. The observer wraps a DispatchCallback(0) around the
			// mediator, which is the shape DispatchConsumer opcode 0 expects.
			case 0: {
				final LiveDataMediator liveData = (LiveDataMediator) target;
				final x_2 source = (x_2) argument;
				final DispatchCallback callback = new DispatchCallback(0, liveData);
				final DispatchConsumer observer = new DispatchConsumer(0, callback);
				// The null check runs before the map is touched, so a null source leaves the
				// mediator unchanged.
				if (source == null) {
					throw new NullPointerException("source cannot be null");
				}
				final y_2 entry = new y_2(source, observer);
				final LinkedEntryMap sources = liveData.sources;
				final MapEntry found = sources.get(source);
				Object existing = null;
				if (found != null) {
					existing = found.value;
				} else {
					// Append the new source at the end of the linked map.
					final MapEntry added = new MapEntry(source, entry);
					sources.size++;
					final MapEntry last = sources.end;
					// The map is doubly linked: an empty map has a null end, so the first node
					// becomes both start and end.
					if (last == null) {
						sources.start = added;
						sources.end = added;
					} else {
						last.next = added;
						added.previous = last;
						sources.end = added;
					}
				}
				final y_2 previous = (y_2) existing;
				if (previous != null && previous.b != observer) {
					throw new IllegalArgumentException("This source was already added with the different observer");
				}
				// A newly added source is passed to its e method only while the mediator has
				// active observers. Otherwise nothing is done with it here.
				if (previous == null && liveData.activeCount > 0) {
					source.e(entry);
				}
				return;
			}
			case 1: {
				final runnables.ShareReadyRunnable r = (runnables.ShareReadyRunnable) target;
				final CountDownLatch latch = (CountDownLatch) argument;
				try {
					r.run();
				} finally {
					latch.countDown();
				}
				return;
			}
			case 2: {
				final ScanActivity activity = (ScanActivity) target;
				final u_2 callback = (u_2) argument;
				activity.M.a(
						new androidx.activity.f_2(callback, activity));
				return;
			}
			case 3: {
				final ValueBundle bundle = (ValueBundle) target;
				final CameraSource source = (CameraSource) argument;
				final Set set = new HashSet<>();
				// A null bundle leaves the set empty. The delegate must still be non-null.
				if (bundle != null) {
					set.addAll(bundle.values);
				}
				Objects.requireNonNull((SessionHandle) source.delegate);
				return;
			}
			case 4: {
				final SingleProcessor processor = (SingleProcessor) target;
				final OutputSurface surfaceOutput = (OutputSurface) argument;
				// The output surface is obtained on the GL executor. It is registered with the
				// renderer and then recorded against its OutputSurface for later lookup.
				final Surface surface = surfaceOutput.getSurface(processor.glExecutor,
						new SurfaceCallback(1, processor, surfaceOutput));
				processor.renderer.registerOutputSurface(surface);
				processor.outputSurfaces.put(surfaceOutput, surface);
				return;
			}
			case 5: {
				final SingleProcessor processor = (SingleProcessor) target;
				final RequestedSurface request = (RequestedSurface) argument;
				// The input count is raised before the checks. The checks require an initialized
				// renderer and a call on its GL thread.
				processor.inputSurfaceCount++;
				final GlRenderer renderer = processor.renderer;
				GlChecks.checkInitialized(renderer.initialized, true);
				GlChecks.checkGlThread(renderer.glThread);
				// The texture is bound to the renderer's external texture. Its buffer takes the
				// requested size, for example 1280x720.
				final SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.externalTextureId);
				final Size resolution = request.resolution;
				surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
				final Surface surface = new Surface(surfaceTexture);
				final GlExecutor executor = processor.glExecutor;
				// The info listener and the release callback both run on the GL executor.
				request.setInfoListener(executor, new ProcessorCallback(0, processor, request));
				request.provideSurface(surface, executor,
						new SurfaceReleaseCallback(processor, request, surfaceTexture, surface));
				// Frame-available callbacks go to the processor on glHandler.
				surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
				return;
			}
			case 6: {
				final OutputSurface surfaceOutput = (OutputSurface) target;
				((ValueConsumer) ((AtomicReference) argument).get()).accept(new OutputEvent(surfaceOutput));
				return;
			}
			case 7: {
				final DualProcessor processor = (DualProcessor) target;
				final RequestedSurface request = (RequestedSurface) argument;
				processor.inputSurfaceCount++;
				final DualRenderer renderer = processor.renderer;
				final boolean primary = request.primary;
				final Size resolution = request.resolution;
				GlChecks.checkInitialized(renderer.initialized, true);
				GlChecks.checkGlThread(renderer.glThread);
				// The request's primary flag selects which of the renderer's two textures backs
				// the new surface.
				final int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
				final SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
				surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
				final Surface surface = new Surface(surfaceTexture);
				request.provideSurface(surface, processor.glExecutor,
						new TextureReleaseCallback(processor, surfaceTexture, surface));
				// Both textures are stored, but only the secondary texture gets the
				// frame-available listener.
				if (primary) {
					processor.primaryTexture = surfaceTexture;
				} else {
					processor.secondaryTexture = surfaceTexture;
					surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
				}
				return;
			}
			case 8: {
				final DualProcessor processor = (DualProcessor) target;
				final OutputSurface surfaceOutput = (OutputSurface) argument;
				// Same steps as opcode 4, with SurfaceCallback opcode 2 and the dual processor's
				// renderer and map.
				final Surface surface = surfaceOutput.getSurface(processor.glExecutor,
						new SurfaceCallback(2, processor, surfaceOutput));
				processor.renderer.registerOutputSurface(surface);
				processor.outputSurfaces.put(surfaceOutput, surface);
				return;
			}
			case 9: {
				final CameraControlImpl control = (CameraControlImpl) target;
				final CaptureCallback callback = (CaptureCallback) argument;
				// The callback is removed from both the set and its executor map, so neither keeps
				// it.
				final CaptureCallbacks callbacks = control.captureCallbacks;
				((HashSet) callbacks.callbacks).remove(callback);
				((ArrayMap) callbacks.executors).remove(callback);
				return;
			}
			case 10: {
				final CameraControlImpl control = (CameraControlImpl) target;
				final Completer completer = (Completer) argument;
				// The id returned by the submit is passed into the resolver. The future built from
				// the resolver then completes the completer queued by DispatchCallback opcode 4.
				final long sessionId = control.submitSessionConfig();
				FuturePropagation.propagate(FutureAdapter.getFuture(new SessionConfigResolver(control, sessionId)),
						completer);
				return;
			}
			case 11: {
				final CaptureResultWaiter waiter = (CaptureResultWaiter) target;
				final TotalCaptureResult totalCaptureResult = (TotalCaptureResult) argument;
				final HashSet done = new HashSet<>();
				final HashSet listeners = (HashSet) waiter.listeners;
				// Listeners that return true are gathered first and removed after the loop.
				// Removing them inside the for-each would throw ConcurrentModificationException.
				for (final CaptureResultListener listener : (HashSet<CaptureResultListener>) listeners) {
					if (listener.onResult(totalCaptureResult)) {
						done.add(listener);
					}
				}
				if (!done.isEmpty()) {
					listeners.removeAll(done);
				}
				return;
			}
			case 12: {
				((UpdateReceiver) target).receive((UpdatePayload) argument);
				return;
			}
			case 13: {
				final Surface surface = (Surface) target;
				final SurfaceTexture texture = (SurfaceTexture) argument;
				// The surface is released before the texture it draws into.
				surface.release();
				texture.release();
				return;
			}
			case 14: {
				final CameraImpl camera = (CameraImpl) target;
				final String s = (String) argument;
				camera.debugLog("Use case " + s + " INACTIVE", null);
				// The attach entry is marked inactive. It is dropped only if it is also no longer
				// attached. An unknown name only logs and refreshes the session config.
				final LinkedHashMap attached = (LinkedHashMap) camera.attachState.attachedUseCases;
				if (attached.containsKey(s)) {
					final AttachInfo info = (AttachInfo) attached.get(s);
					info.active = false;
					if (!info.attached) {
						attached.remove(s);
					}
				}
				camera.updateSessionConfig();
				return;
			}
			case 15: {
				final CameraSource source = (CameraSource) target;
				final Completer completer = (Completer) argument;
				try {
					// Each id becomes a CameraEntry holding a one-element id list, so ids "0" and
					// "1" give two entries.
					final String[] cameraIds = ((CameraManagerWrapper) source.cameraManager).getCameraIdList();
					NullChecks.checkExpressionValue(cameraIds, "getCameraIdList(...)");
					final ArrayList list = new ArrayList<>(cameraIds.length);
					for (int length = cameraIds.length, k = 0; k < length; ++k) {
						final String id = cameraIds[k];
						NullChecks.checkValue(id);
						final ArrayCollection ids = new ArrayCollection(new String[] { id }, true);
						list.add(new CameraEntry(new ArrayList<>(ids), null));
					}
					Log.d("Camera2PresenceSrc",
							"[FetchData] Refreshed camera list: "
									+ CollectionText.join(list, null, null, 63));
					// The source's data is updated before the completer is set, so it already
					// holds the new list when waiters resume.
					source.updateData(list, null);
					completer.set(list);
				} catch (final CameraAccessFailure failure) {
					Log.e("Camera2PresenceSrc",
							"[FetchData] Failed to get camera list for refresh.", failure);
					// On failure the source receives null data plus the error, and the completer
					// fails with the same exception.
					final CameraUnavailableException error = new CameraUnavailableException(failure);
					source.updateData(null, error);
					completer.setException(error);
				}
				return;
			}
			case 16: {
				final ImageReaderHandle reader = (ImageReaderHandle) target;
				final WriterHolder holder = (WriterHolder) argument;
				// The reader is closed and the holder is marked inactive before the writer, if
				// any, is closed.
				reader.safeClose();
				((AtomicBoolean) holder.active).set(false);
				final ImageWriter writer = (ImageWriter) holder.writer;
				if (writer != null) {
					writer.close();
				}
				return;
			}
			case 17: {
				((PreviewSurface) ((CallbackHolder) target).owner).surfaceProvider
						.onSurfaceRequested((RequestedSurface) argument);
				return;
			}
			case 18: {
				final TextureViewSurface view = (TextureViewSurface) target;
				final RequestedSurface request = (RequestedSurface) argument;
				// The stored request and release future are cleared only when the finished request
				// is the current one. A newer request stays in place.
				if (view.surfaceRequest != null && view.surfaceRequest == request) {
					view.surfaceRequest = null;
					view.releaseFuture = null;
				}
				// The unused listener fires at most once, because it is cleared right after the
				// call.
				if (view.unusedListener != null) {
					view.unusedListener.onUnused();
					view.unusedListener = null;
				}
				return;
			}
			case 19: {
				final ReaderTask reader = (ReaderTask) target;
				final ImageAvailableListener listener = (ImageAvailableListener) argument;
				// The reader must be non-null; it is then handed to the listener as the image
				// source. Opcode 22 does the same for a TrackedImageReader.
				Objects.requireNonNull(reader);
				listener.onImageAvailable(reader);
				return;
			}
			case 20: {
				final CameraRuntime runtime = (CameraRuntime) target;
				final Completer completer = (Completer) argument;
				final CameraFactoryImpl factory = runtime.cameraFactory;
				final CameraRegistry registry = factory.registry;
				// All registry maps and the open count are reset under the registry lock, so no
				// other holder of that lock sees a partly cleared state.
				synchronized (registry.lock) {
					registry.cameraStates.clear();
					registry.cameraIds.clear();
					registry.openCameras.clear();
					registry.pendingCameras.clear();
					registry.openCount = 0;
				}
				factory.manager.release();
				// Executor shutdown and thread quit happen only when a scheduler thread exists.
				// The completer is set to null in every case, which signals completion.
				if (runtime.schedulerThread != null) {
					final Executor executor = runtime.executor;
					if (executor instanceof CameraExecutor) {
						final CameraExecutor cameraExecutor = (CameraExecutor) executor;
						synchronized (cameraExecutor.lock) {
							// Shutdown runs under the executor's lock and is skipped when the
							// service is already shut down.
							if (!cameraExecutor.executorService.isShutdown()) {
								cameraExecutor.executorService.shutdown();
							}
						}
					}
					runtime.schedulerThread.quit();
				}
				completer.set(null);
				return;
			}
			case 21: {
				final ImageReaderHandle first = (ImageReaderHandle) target;
				final ImageReaderHandle second = (ImageReaderHandle) argument;
				first.safeClose();
				// The second reader may be null; the first reader is always closed.
				if (second != null) {
					second.safeClose();
				}
				return;
			}
			case 22: {
				final TrackedImageReader reader = (TrackedImageReader) target;
				final ImageAvailableListener listener = (ImageAvailableListener) argument;
				Objects.requireNonNull(reader);
				listener.onImageAvailable(reader);
				return;
			}
			case 23: {
				((SurfaceSupplier) target).onSurfaceRequested((RequestedSurface) argument);
				return;
			}
			case 24: {
				final NativeBridge nativeBridge = (NativeBridge) target;
				final String language = (String) argument;
				final MainActivity activity = nativeBridge.activity;
				// The intent asks for free-form recognition with at most one result. The same
				// language is used as both the language and the preference.
				final Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
						.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
						.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
						.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language)
						.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
				try {
					activity.startActivityForResult(recognize, 4);
				} catch (ActivityNotFoundException ex) {
					final View view = activity.webView;
					if (view != null) {
						view.post(new runnables.UiStepRunnable(activity, "mitra-voice",
								"null", 10));
					}
				}
				return;
			}
			case 25: {
				final NativeBridge nativeBridge = (NativeBridge) target;
				final Intent intent = (Intent) argument;
				final Context activity = nativeBridge.activity;
				// The chooser title comes from the share_with string resource.
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
				return;
			}
			case 26: {
				final ScanActivity activity = (ScanActivity) target;
				final FutureValue providerFuture = (FutureValue) argument;
				try {
					// Any exception in this block, including one from the provider future, cancels
					// the activity with an "error" extra of "camera" and finishes it.
					final androidx.camera.lifecycle.f_2 provider = (androidx.camera.lifecycle.f_2) providerFuture.get();
					final ConfigBuilder previewBuilder = new ConfigBuilder(6);
					final PreviewSettings previewSettings = new PreviewSettings(OptionsSnapshot.copyOf(previewBuilder.options));
					ImageOutputSettings.validate(previewSettings);
					final PreviewUseCase preview = new PreviewUseCase(previewSettings);
					preview.surfaceExecutor = PreviewUseCase.DEFAULT_EXECUTOR;
					preview.setSurfaceProvider(activity.previewView.getSurfaceProvider());
					final ConfigBuilder analysisBuilder = new ConfigBuilder(4);
					analysisBuilder.options.insertOption(ImageAnalysisSettings.BACKPRESSURE_OPTION, 0);
					final OptionsSnapshot analysisOptions = OptionsSnapshot.copyOf(analysisBuilder.options);
					final ImageAnalysisSettings analysisSettings = new ImageAnalysisSettings(analysisOptions);
					ImageOutputSettings.validate(analysisSettings);
					final ImageAnalysisUseCase analysis = new ImageAnalysisUseCase(analysisSettings);
					final ExecutorService executor = activity.cameraExecutor;
					final BarcodeAnalyzer barcodeAnalyzer = new BarcodeAnalyzer(activity);
					// The analyzer is installed under the analysis lock and then under the host's
					// own lock, so both the analyzer and its executor change together.
					synchronized (analysis.analysisLock) {
						final AnalyzerHost host = analysis.imageAnalyzer;
						if (host != null) {
							final DispatchCallback callback = new DispatchCallback(10, barcodeAnalyzer);
							synchronized (host.analyzerLock) {
								host.analyzer = callback;
								host.analyzerExecutor = executor;
							}
						}
						// notifyActive runs only when no analyzer was subscribed before, that is,
						// on the first subscription.
						if (analysis.subscribedAnalyzer == null) {
							analysis.notifyActive();
						}
						analysis.subscribedExecutor = executor;
						analysis.subscribedAnalyzer = barcodeAnalyzer;
					}
					provider.a.e();
					provider.a(activity, CameraChooser.DEFAULT_SELECTOR, preview, analysis);
				} catch (final Exception ex) {
					activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("error",
							"camera"));
					activity.finish();
				}
				return;
			}
			case 27: {
				((FontCallback) target).onTypefaceLoaded((Typeface) argument);
				return;
			}
			case 28: {
				((CameraUnit) target).getInfo().getCameraState().h((androidx.lifecycle.a0_2) argument);
				return;
			}
			// Unlisted opcodes remove the argument as a state observer from the target handle's
			// observable.
			default: {
				((CameraHandle) target).getStateObservable().removeObserver((StateObserver) argument);
				return;
			}
		}
	}
}
