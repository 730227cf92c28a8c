package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import dualprocessing.Texts;

import support.HandlerFactory;
import support.Logger;

/**
 * Camera rotation helpers and a lazily created main-thread handler.
 */
public abstract class CameraRotation {

	/**
	 * Converts the display surface rotation to degrees.
	 *
	 * @param rotation one of the four {@link Surface} rotation constants.
	 * @return The rotation degrees corresponding to the input surface rotation.
	 * @throws IllegalArgumentException if the input is not one of the four
	 * {@link Surface } rotation constants.
	 */
	public static int surfaceRotationToDegrees(int rotation) {
		// Any value outside the four constants is rejected instead of being mapped to some angle.
		switch (rotation) {
			case Surface.ROTATION_0:
				return 0;
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			default:
				throw new IllegalArgumentException(Texts.append(rotation, "Unsupported surface rotation: "));
		}
	}

	/**
	 * Returns the relative rotation degrees between the source and destination rotations.
	 *
	 * @param destRotationDegrees   The destination rotation in degrees.
	 * @param sourceRotationDegrees The source rotation in degrees.
	 * @param isOppositeFacing      Whether the destination is subtracted from the source
	 *                              instead of added to it.
	 * @return The rotation degrees that need to convert the source to the dest.
	 */
	public static int getRelativeImageRotation(int destRotationDegrees,
			int sourceRotationDegrees,
			boolean isOppositeFacing) {
		// Adding 360 keeps the difference within the range of 360.
		int rotationDegrees;
		// Example: source 90, dest 270 gives (90 - 270 + 360) % 360 = 180. Inputs in [0, 360)
		// always give a result in [0, 360).
		if (isOppositeFacing) {
			rotationDegrees = (sourceRotationDegrees - destRotationDegrees + 360) % 360;
		} else {
			// Example: source 90, dest 270 gives 360 % 360 = 0.
			rotationDegrees = (sourceRotationDegrees + destRotationDegrees) % 360;
		}
		// The log text is only built when this level is enabled.
		if (Logger.isLevelEnabled(2, Logger.truncateTag("CameraOrientationUtil"))) {
			Logger.log("CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees
					+ ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing="
					+ isOppositeFacing + ", result=" + rotationDegrees);
		}
		return rotationDegrees;
	}

	/**
	 * Lazily-initialized main thread handler.
	 */
	public static volatile Handler mainHandler;

	/**
	 * Gets a Handler that runs on the main thread, creating it on first use.
	 *
	 * @return a Handler bound to the main Looper
	 */
	public static Handler getMainHandler() {
		// The field is read once into a local, so the fast path does a single volatile read.
		Handler handler = mainHandler;
		if (handler == null) {
			synchronized (CameraRotation.class) {
				// This is read again under the lock because another thread may have created the
				// handler while this one waited.
				handler = mainHandler;
				if (handler == null) {
					handler = HandlerFactory.create(Looper.getMainLooper());
					// The field is assigned only after the handler is fully built, and volatile
					// makes it visible to threads that skip the lock.
					mainHandler = handler;
				}
			}
		}
		return handler;
	}
}
