// Stand-in for the detector telemetry's logger options; all are alike, so one logger serves.
package logging;

public final class LoggerOptions {
	@Override
	public boolean equals(final Object other) {
		return other instanceof LoggerOptions;
	}

	@Override
	public int hashCode() {
		return 1;
	}
}
