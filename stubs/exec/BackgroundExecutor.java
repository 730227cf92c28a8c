// Stand-in for the detector telemetry's background executor (the common pool's daemon threads).
package exec;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class BackgroundExecutor implements Executor {
	public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

	@Override
	public void execute(final Runnable command) {
		ForkJoinPool.commonPool().execute(command);
	}
}
