// Stand-in for the camera library's image ring buffer (compile only: the app never runs it).
package camera2;

import cameracore.CapturedImage;

public class ImageRingBuffer {
	public void enqueue(CapturedImage image) {}
}
