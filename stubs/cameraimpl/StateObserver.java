// Stand-in for the camera library's state observer (compile only: the app never runs it).
package cameraimpl;

public interface StateObserver {
}
