// Stand-in for the camera library's observable camera state (compile only: the app never runs it).
package cameraimpl;

public interface StateObservable {
	void removeObserver(StateObserver observer);
}
