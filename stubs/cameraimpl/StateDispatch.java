// Stand-in for the camera library's state notification task (compile only: the app never runs it).
package cameraimpl;

import java.util.Map;

public final class StateDispatch implements Runnable {
	public StateDispatch(int opcode, Map.Entry entry, StateValue value) {}

	@Override
	public void run() {}
}
