// Stand-in for Kotlin's Unit (compile only: no job runs through it).
package kotlinsupport;

public final class UnitValue {
	public static final UnitValue INSTANCE = new UnitValue();
}
