// Stand-in for the camera library's input surface release callback (compile only: the app never runs it).
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import cameracore.RequestedSurface;

import function.ValueConsumer;

public class SurfaceReleaseCallback implements ValueConsumer {
	public SurfaceReleaseCallback(SingleProcessor processor, RequestedSurface request, SurfaceTexture texture, Surface surface) {}

	@Override
	public void accept(Object value) {}
}
