// Stand-in for the detector telemetry's event types.
package logging;

public enum EventType {
	INPUT_IMAGE_CONSTRUCTION
}
