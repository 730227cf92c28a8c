// Stand-in for the camera library's provider init callback (compile only: no job runs through it).
package androidx.camera.lifecycle;

import cameracore.CameraRuntime;

public class b_2 {
	public CameraRuntime M;
}
