// Stand-in for the camera library's image reader (compile only: the app never runs it).
package cameraimpl;

import cameracore.CapturedImage;

public interface ImageReaderSource {
	CapturedImage acquireLatestImage();
}
