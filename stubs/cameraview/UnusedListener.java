// Stand-in for the camera view's surface-unused listener (compile only: no job runs through it).
package cameraview;

public interface UnusedListener {
	void onUnused();
}
