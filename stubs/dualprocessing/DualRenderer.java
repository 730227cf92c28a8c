// Stand-in for the camera library's dual OpenGL renderer (compile only: no job runs through it).
package dualprocessing;

import processing.GlRenderer;

public class DualRenderer extends GlRenderer {
	public int primaryTextureId;
	public int secondaryTextureId;
}
