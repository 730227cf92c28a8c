// Stand-in for the lifecycle library's Observer (compile only: the app never runs it).
package androidx.lifecycle;

public interface a0_2 {
	void a(Object value);
}
