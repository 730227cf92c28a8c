// Stand-in for the camera library's image reader listener (compile only: no job runs through it).
package cameraimpl;

public interface ImageAvailableListener {
	void onImageAvailable(ImageReaderSource source);
}
