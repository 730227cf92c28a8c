// Stand-in for the detector telemetry's upload task; the server can't be had, so it logs locally.
package dispatch;

import android.util.Log;

import events.LogEvent;

import logging.EventLogger;

public final class LogTask implements Runnable {
	private final EventLogger logger;
	private final LogEvent event;
	private final String id;

	public LogTask(final EventLogger logger, final LogEvent event, final String id) {
		this.logger = logger;
		this.event = event;
		this.id = id;
	}

	@Override
	public void run() {
		Log.i("DetectorTelemetry", logger.sdkName + " " + id + ": " + event);
	}
}
