// Stand-in for the detector telemetry's registry of loggers.
package logging;

import lazy.InstanceCache;

public final class LoggerRegistry {
	public static InstanceCache cache;
}
