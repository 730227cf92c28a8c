// Stand-in for the camera library's image reader (compile only: no job runs through it).
package cameraimpl;

import cameracore.CapturedImage;

public interface ImageReaderSource {
	CapturedImage acquireLatestImage();
}
