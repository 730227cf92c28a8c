// Stand-in for the detector library's argument check.
package common;

public final class Checks {
	public static void checkArgument(final String message, final boolean ok) {
		if (!ok) {
			throw new IllegalArgumentException(message);
		}
	}
}
