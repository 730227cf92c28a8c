// Stand-in for the camera library's camera state registry (compile only: the app never runs it).
package registry;

import java.util.Map;
import java.util.Set;

public class CameraRegistry {
	public final Object lock = new Object();
	public Map cameraStates;
	public Set cameraIds;
	public Set openCameras;
	public Set pendingCameras;
	public int openCount;
}
