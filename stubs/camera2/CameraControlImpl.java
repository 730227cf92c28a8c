// Stand-in for the camera library's camera control (compile only: the app never runs it).
package camera2;

import java.util.concurrent.Executor;

public class CameraControlImpl {
	public Executor executor;
	public CaptureCallbacks captureCallbacks;

	public long submitSessionConfig() { return 0; }
}
