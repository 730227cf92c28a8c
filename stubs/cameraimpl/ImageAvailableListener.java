// Stand-in for the camera library's image reader listener (compile only: the app never runs it).
package cameraimpl;

public interface ImageAvailableListener {
	void onImageAvailable(ImageReaderSource source);
}
