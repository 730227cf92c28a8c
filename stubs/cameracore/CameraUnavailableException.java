// Stand-in for the camera library's camera unavailable exception (compile only: the app never runs it).
package cameracore;

public class CameraUnavailableException extends Exception {
	public CameraUnavailableException(Throwable cause) { super(cause); }
}
