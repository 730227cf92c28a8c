// Stand-in for the camera library's image proxy (compile only: no job runs through it).
package cameracore;

public interface CapturedImage extends AutoCloseable {
}
