// Stand-in for the camera library's update payload (compile only: no job runs through it).
package cameraimpl;

public class UpdatePayload {
}
