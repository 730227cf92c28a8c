// Stand-in for the camera library's surface request (compile only: the app never runs it).
package cameracore;

import android.util.Size;
import android.view.Surface;

import function.ValueConsumer;

import processing.ProcessorCallback;

import java.util.concurrent.Executor;

public class RequestedSurface {
	public Size resolution;
	public boolean primary;

	public void setInfoListener(Executor executor, ProcessorCallback listener) {}

	public void provideSurface(Surface surface, Executor executor, ValueConsumer resultListener) {}
}
