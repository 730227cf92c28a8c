// Stand-in for the futures library's async function (compile only: the app never runs it).
package futures;

import results.PendingResult;

public interface AsyncTransform {
	PendingResult apply(Object input);
}
