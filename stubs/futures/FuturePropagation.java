// Stand-in for the futures library's result propagation (compile only: the app never runs it).
package futures;

import completion.Completer;
import results.PendingResult;

public final class FuturePropagation {
	public static void propagate(PendingResult future, Completer completer) {}
}
