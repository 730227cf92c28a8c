// Stand-in for the detector telemetry's library version lookup.
package common;

public final class VersionLookup {
	public static final VersionLookup INSTANCE = new VersionLookup();

	public String versionOf(final String name) {
		return "zxing".equals(name) ? "3.5.4" : "unknown";
	}
}
