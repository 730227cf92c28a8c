// Stand-in for the camera library's capture callback (compile only: no job runs through it).
package cameraimpl;

public class CaptureCallback {
}
