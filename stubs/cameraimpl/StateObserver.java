// Stand-in for the camera library's state observer (compile only: no job runs through it).
package cameraimpl;

public interface StateObserver {
}
