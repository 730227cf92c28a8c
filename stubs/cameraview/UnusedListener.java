// Stand-in for the camera view's surface-unused listener (compile only: the app never runs it).
package cameraview;

public interface UnusedListener {
	void onUnused();
}
