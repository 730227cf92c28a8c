// Stand-in for the camera library's capture result listener (compile only: the app never runs it).
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
	boolean onResult(TotalCaptureResult result);
}
