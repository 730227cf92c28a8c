// Stand-in for the camera library's camera repository (compile only: the app never runs it).
package cameraimpl;

import completion.Completer;

public class CameraStore {
	public final Object lock = new Object();
	public Completer deinitCompleter;
}
