// Stand-in for the camera library's capture node (compile only: no job runs through it).
package capture;

public class NodeHost {
	public Object observers;
}
