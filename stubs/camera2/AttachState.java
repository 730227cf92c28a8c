// Stand-in for the camera library's use case attach state (compile only: no job runs through it).
package camera2;

public class AttachState {
	public Object attachedUseCases;
}
