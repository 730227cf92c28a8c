// Stand-in for the camera library's update payload (compile only: the app never runs it).
package cameraimpl;

public class UpdatePayload {
}
