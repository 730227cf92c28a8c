// Stand-in for the camera library's capture result listener (compile only: no job runs through it).
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
	boolean onResult(TotalCaptureResult result);
}
