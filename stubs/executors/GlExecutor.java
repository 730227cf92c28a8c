// Stand-in for the camera library's GL thread executor (compile only: no job runs through it).
package executors;

import java.util.concurrent.Executor;

public interface GlExecutor extends Executor {
}
