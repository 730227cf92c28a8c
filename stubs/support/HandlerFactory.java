// Stand-in for the camera library's handler factory (compile only: the app never runs it).
package support;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
	public static Handler create(Looper looper) { return new Handler(looper); }
}
