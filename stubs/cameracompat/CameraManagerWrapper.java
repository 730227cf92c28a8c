// Stand-in for the camera library's camera manager compat (compile only: the app never runs it).
package cameracompat;

public class CameraManagerWrapper {
	public String[] getCameraIdList() throws CameraAccessFailure { return null; }

	public void release() {}
}
