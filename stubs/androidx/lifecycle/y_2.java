// Stand-in for the lifecycle library's MediatorLiveData source (compile only: the app never runs it).
package androidx.lifecycle;

public class y_2 {
	public final a0_2 b;

	public y_2(x_2 liveData, a0_2 observer) { b = observer; }
}
