// Stand-in for the camera library's string helper (compile only: the app never runs it).
package dualprocessing;

public final class Texts {
	public static String append(int value, String prefix) { return prefix + value; }
}
