// Stand-in for the camera library's dual OpenGL renderer (compile only: the app never runs it).
package dualprocessing;

import processing.GlRenderer;

public class DualRenderer extends GlRenderer {
	public int primaryTextureId;
	public int secondaryTextureId;
}
