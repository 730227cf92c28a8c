// Stand-in for the camera library's camera (compile only: no job runs through it).
package cameraimpl;

public interface CameraUnit {
	CameraInfo getInfo();
}
