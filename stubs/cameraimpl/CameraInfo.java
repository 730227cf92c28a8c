// Stand-in for the camera library's camera info (compile only: no job runs through it).
package cameraimpl;

import androidx.lifecycle.x_2;

public interface CameraInfo {
	x_2 getCameraState();
}
