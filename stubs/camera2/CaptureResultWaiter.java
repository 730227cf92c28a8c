// Stand-in for the camera library's capture result listener set (compile only: the app never runs it).
package camera2;

import completion.Completer;

public class CaptureResultWaiter {
	public Completer completer;
	public Object listeners;
}
