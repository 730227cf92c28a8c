// Stand-in for the camera library's provider init callback (compile only: the app never runs it).
package androidx.camera.lifecycle;

import cameracore.CameraRuntime;

public class b_2 {
	public CameraRuntime M;
}
