// Stand-in for the camera library's capture node (compile only: the app never runs it).
package capture;

public class NodeHost {
	public Object observers;
}
