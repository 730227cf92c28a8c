// Stand-in for the camera library's surface processor (compile only: the app never runs it).
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import executors.GlExecutor;

import java.util.Map;

public class SingleProcessor implements SurfaceTexture.OnFrameAvailableListener {
	public GlExecutor glExecutor;
	public GlRenderer renderer;
	public Map outputSurfaces;
	public int inputSurfaceCount;
	public Handler glHandler;

	@Override
	public void onFrameAvailable(SurfaceTexture texture) {}
}
