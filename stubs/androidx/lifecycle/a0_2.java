// Stand-in for the lifecycle library's Observer (compile only: no job runs through it).
package androidx.lifecycle;

public interface a0_2 {
	void a(Object value);
}
