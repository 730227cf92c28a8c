// Stand-in for the camera library's logger (compile only: the app never runs it).
package support;

public final class Logger {
	public static boolean isLevelEnabled(int level, String tag) { return false; }

	public static String truncateTag(String tag) { return tag; }

	public static void log(String tag, String message) {}

	public static void error(String tag, String message) {}

	public static void warn(String tag, String message) {}
}
