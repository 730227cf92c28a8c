// Stand-in for the camera library's camera identifier (compile only: the app never runs it).
package cameracore;

import java.util.List;

public class CameraEntry {
	public CameraEntry(List ids, Object metadata) {}
}
