// Stand-in for the callback-to-future adapter (compile only: the app never runs it).
package support;

import completion.Resolver;
import results.PendingResult;

public final class FutureAdapter {
	public static PendingResult getFuture(Resolver resolver) { return null; }
}
