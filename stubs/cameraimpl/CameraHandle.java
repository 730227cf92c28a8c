// Stand-in for the camera library's internal camera (compile only: no job runs through it).
package cameraimpl;

public interface CameraHandle {
	StateObservable getStateObservable();
}
