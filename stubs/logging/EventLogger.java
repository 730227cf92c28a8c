// Stand-in for the detector telemetry's event logger.
package logging;

import tasks.TaskResult;

import java.util.HashMap;

public final class EventLogger {
	// The installation id: never had without the server.
	public final TaskResult idTask = new TaskResult();
	public final HashMap<EventType, Long> lastLogTimes = new HashMap<>();
	public final String sdkName = "zxing";
}
