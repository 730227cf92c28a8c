// Stand-in for the camera library's session config future resolver (compile only: the app never runs it).
package camera2;

import completion.Completer;
import completion.Resolver;

public class SessionConfigResolver implements Resolver {
	public SessionConfigResolver(CameraControlImpl control, long sessionId) {}

	@Override
	public Object attachCompleter(Completer completer) { return null; }
}
