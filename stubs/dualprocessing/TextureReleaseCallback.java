// Stand-in for the camera library's dual input surface release callback (compile only: the app never runs it).
package dualprocessing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import function.ValueConsumer;

public class TextureReleaseCallback implements ValueConsumer {
	public TextureReleaseCallback(DualProcessor processor, SurfaceTexture texture, Surface surface) {}

	@Override
	public void accept(Object value) {}
}
