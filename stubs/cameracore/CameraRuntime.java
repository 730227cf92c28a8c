// Stand-in for the camera library's runtime (CameraX instance) (compile only: the app never runs it).
package cameracore;

import android.os.HandlerThread;

import camera2.CameraFactoryImpl;

import java.util.concurrent.Executor;

public class CameraRuntime {
	public Object initFuture;
	public CameraFactoryImpl cameraFactory;
	public HandlerThread schedulerThread;
	public Executor executor;
}
