// Stand-in for the camera library's OpenGL renderer (compile only: the app never runs it).
package processing;

import android.view.Surface;

public class GlRenderer {
	public boolean initialized;
	public Thread glThread;
	public int externalTextureId;

	public void registerOutputSurface(Surface surface) {}
}
