// Stand-in for the camera library's combined capture callback (compile only: the app never runs it).
package camera2;

public class CaptureCallbacks {
	public Object callbacks;
	public Object executors;
}
