// Stand-in for the camera library's direct executor (compile only: the app never runs it).
package support;

import java.util.concurrent.Executor;

public final class DirectExecutor {
	public static Executor instance() { return Runnable::run; }
}
