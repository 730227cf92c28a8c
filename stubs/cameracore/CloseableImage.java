// Stand-in for the camera library's closeable image.
package cameracore;

public interface CloseableImage {
    void close();
}
