// Stand-in for the camera view's TextureView implementation (compile only: the app never runs it).
package cameraview;

import cameracore.RequestedSurface;

import java.util.concurrent.atomic.AtomicReference;

public class TextureViewSurface {
	public final AtomicReference nextFrameCompleter = new AtomicReference();
	public RequestedSurface surfaceRequest;
	public Object releaseFuture;
	public UnusedListener unusedListener;
}
