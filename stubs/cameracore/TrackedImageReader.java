// Stand-in for the camera library's tracked image reader (compile only: the app never runs it).
package cameracore;

import cameraimpl.ImageReaderSource;

public class TrackedImageReader implements ImageReaderSource {
	public final Object lock = new Object();
	public int imageCount;

	@Override
	public CapturedImage acquireLatestImage() { return null; }

	public void processImages(ImageReaderSource source) {}
}
