// Stand-in for the detector telemetry's built event.
package events;

public final class LogEvent {
	private final String text;

	public LogEvent(final EventBuilder b) {
		text = "event " + b.type + " (" + b.flag + "): " + b.imageInfo;
	}

	@Override
	public String toString() {
		return text;
	}
}
