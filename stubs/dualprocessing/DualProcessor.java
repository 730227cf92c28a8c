// Stand-in for the camera library's dual surface processor (compile only: the app never runs it).
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import executors.GlExecutor;

import java.util.Map;

public class DualProcessor implements SurfaceTexture.OnFrameAvailableListener {
	public GlExecutor glExecutor;
	public DualRenderer renderer;
	public Map outputSurfaces;
	public int inputSurfaceCount;
	public Handler glHandler;
	public SurfaceTexture primaryTexture;
	public SurfaceTexture secondaryTexture;

	@Override
	public void onFrameAvailable(SurfaceTexture texture) {}
}
