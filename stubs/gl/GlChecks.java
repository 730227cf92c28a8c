// Stand-in for the camera library's OpenGL checks (compile only: no job runs through it).
package gl;

public final class GlChecks {
	public static void checkInitialized(boolean initialized, boolean expected) {}

	public static void checkGlThread(Thread glThread) {}
}
