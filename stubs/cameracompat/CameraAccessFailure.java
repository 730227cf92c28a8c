// Stand-in for the camera library's camera access exception (compile only: no job runs through it).
package cameracompat;

public class CameraAccessFailure extends Exception {
}
