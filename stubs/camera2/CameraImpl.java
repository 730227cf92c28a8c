// Stand-in for the camera library's Camera2 camera (compile only: the app never runs it).
package camera2;

public class CameraImpl {
	public AttachState attachState;

	public void debugLog(String message, Throwable error) {}

	public void updateSessionConfig() {}
}
