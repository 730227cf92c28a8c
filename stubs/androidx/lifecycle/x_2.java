// Stand-in for the lifecycle library's LiveData (compile only: the app never runs it).
package androidx.lifecycle;

public class x_2 {
	public void e(y_2 source) {}

	public void h(a0_2 observer) {}
}
