// Stand-in for the camera library's use case attach state (compile only: the app never runs it).
package camera2;

public class AttachState {
	public Object attachedUseCases;
}
