// Stand-in for the camera library's image reader wrapper (compile only: the app never runs it).
package tasks;

import cameracore.CapturedImage;

import cameraimpl.ImageReaderSource;

public class ReaderTask implements ImageReaderSource {
	@Override
	public CapturedImage acquireLatestImage() { return null; }
}
