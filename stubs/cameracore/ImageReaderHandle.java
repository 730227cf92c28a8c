// Stand-in for the camera library's image reader holder (compile only: the app never runs it).
package cameracore;

public class ImageReaderHandle {
	public void safeClose() {}
}
