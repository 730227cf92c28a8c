// Stand-in for the camera library's capture callback (compile only: the app never runs it).
package cameraimpl;

public class CaptureCallback {
}
