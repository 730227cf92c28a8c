// Stand-in for the camera library's camera access exception (compile only: the app never runs it).
package cameracompat;

public class CameraAccessFailure extends Exception {
}
