// Stand-in for the camera library's zero-shutter-lag control (compile only: no job runs through it).
package camera2;

public class ZslControl {
	public ImageRingBuffer imageBuffer;
}
