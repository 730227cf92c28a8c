// Stand-in for the camera library's use case attach info (compile only: no job runs through it).
package cameraimpl;

public class AttachInfo {
	public boolean active;
	public boolean attached;
}
