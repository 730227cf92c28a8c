// Stand-in for the camera library's direct executor (compile only: no job runs through it).
package support;

import java.util.concurrent.Executor;

public final class DirectExecutor {
	public static Executor instance() { return Runnable::run; }
}
