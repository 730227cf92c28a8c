// Stand-in for the futures library's async function (compile only: no job runs through it).
package futures;

import results.PendingResult;

public interface AsyncTransform {
	PendingResult apply(Object input);
}
