// Stand-in for the camera library's internal camera (compile only: the app never runs it).
package cameraimpl;

public interface CameraHandle {
	StateObservable getStateObservable();
}
