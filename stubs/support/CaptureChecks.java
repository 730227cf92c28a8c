// Stand-in for the camera library's capture thread check (compile only: no job runs through it).
package support;

public final class CaptureChecks {
	public static void check() {}
}
