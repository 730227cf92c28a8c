// Stand-in for the camera library's image reader holder (compile only: no job runs through it).
package cameracore;

public class ImageReaderHandle {
	public void safeClose() {}
}
