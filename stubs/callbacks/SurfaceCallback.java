// Stand-in for the camera library's surface result callbacks (compile only: no job runs through it).
package callbacks;

import function.ValueConsumer;

public class SurfaceCallback implements ValueConsumer {
	public SurfaceCallback(int opcode, Object owner, Object argument) {}

	@Override
	public void accept(Object value) {}
}
