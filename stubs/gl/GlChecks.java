// Stand-in for the camera library's OpenGL checks (compile only: the app never runs it).
package gl;

public final class GlChecks {
	public static void checkInitialized(boolean initialized, boolean expected) {}

	public static void checkGlThread(Thread glThread) {}
}
