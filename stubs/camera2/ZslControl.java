// Stand-in for the camera library's zero-shutter-lag control (compile only: the app never runs it).
package camera2;

public class ZslControl {
	public ImageRingBuffer imageBuffer;
}
