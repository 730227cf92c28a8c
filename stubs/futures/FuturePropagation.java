// Stand-in for the futures library's result propagation (compile only: no job runs through it).
package futures;

import completion.Completer;
import results.PendingResult;

public final class FuturePropagation {
	public static void propagate(PendingResult future, Completer completer) {}
}
