// Stand-in for the camera library's image proxy (compile only: the app never runs it).
package cameracore;

public interface CapturedImage extends AutoCloseable {
}
