// Stand-in for the camera library's camera info (compile only: the app never runs it).
package cameraimpl;

import androidx.lifecycle.x_2;

public interface CameraInfo {
	x_2 getCameraState();
}
