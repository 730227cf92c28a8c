// Stand-in for the camera library's handler factory: a plain Handler on the looper.
package support;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
	public static Handler create(Looper looper) { return new Handler(looper); }
}
