// Stand-in for the detector telemetry's lazy map of loggers: one per options key.
package lazy;

import logging.EventLogger;

import java.util.HashMap;

public final class InstanceCache {
	private final HashMap<Object, EventLogger> instances;

	public InstanceCache(final int capacity) {
		instances = new HashMap<>(capacity);
	}

	public synchronized EventLogger get(final Object key) {
		return instances.computeIfAbsent(key, k -> new EventLogger());
	}
}
