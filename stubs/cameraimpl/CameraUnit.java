// Stand-in for the camera library's camera (compile only: the app never runs it).
package cameraimpl;

public interface CameraUnit {
	CameraInfo getInfo();
}
