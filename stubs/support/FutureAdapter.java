// Stand-in for the callback-to-future adapter (compile only: no job runs through it).
package support;

import completion.Resolver;
import results.PendingResult;

public final class FutureAdapter {
	public static PendingResult getFuture(Resolver resolver) { return null; }
}
