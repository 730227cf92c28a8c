// Stand-in for the camera library's observable camera state (compile only: no job runs through it).
package cameraimpl;

public interface StateObservable {
	void removeObserver(StateObserver observer);
}
