// Stand-in for the task library's main-thread executor.
package threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
	@Override
	public void execute(final Runnable command) {
		new Handler(Looper.getMainLooper()).post(command);
	}
}
