// Stand-in for the camera library's GL thread executor (compile only: the app never runs it).
package executors;

import java.util.concurrent.Executor;

public interface GlExecutor extends Executor {
}
