// Stand-in for the camera library's camera selector; the stand-in camera is the only one.
package cameracore;

public final class CameraChooser {
    public static final CameraChooser DEFAULT_SELECTOR = new CameraChooser();
}
