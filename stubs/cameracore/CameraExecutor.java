// Stand-in for the camera library's camera executor (compile only: the app never runs it).
package cameracore;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CameraExecutor implements Executor {
	public final Object lock = new Object();
	public ExecutorService executorService;

	@Override
	public void execute(Runnable command) { executorService.execute(command); }
}
