// Stand-in for the camera library's use case attach info (compile only: the app never runs it).
package cameraimpl;

public class AttachInfo {
	public boolean active;
	public boolean attached;
}
