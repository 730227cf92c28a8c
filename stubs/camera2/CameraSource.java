// Stand-in for the camera library's camera presence source (compile only: the app never runs it).
package camera2;

import java.util.List;

public class CameraSource {
	public Object delegate;
	public Object cameraManager;

	public void updateData(List data, Throwable error) {}
}
