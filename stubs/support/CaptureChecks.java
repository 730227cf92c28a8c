// Stand-in for the camera library's capture thread check (compile only: the app never runs it).
package support;

public final class CaptureChecks {
	public static void check() {}
}
