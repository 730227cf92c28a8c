// Stand-in for Kotlin's Intrinsics null checks (compile only: the app never runs it).
package checks;

public final class NullChecks {
	public static void checkExpressionValue(Object value, String expression) {}

	public static void checkValue(Object value) {}
}
