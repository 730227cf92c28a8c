// Stand-in for the camera library's surface result callbacks (compile only: the app never runs it).
package callbacks;

import function.ValueConsumer;

public class SurfaceCallback implements ValueConsumer {
	public SurfaceCallback(int opcode, Object owner, Object argument) {}

	@Override
	public void accept(Object value) {}
}
