// Stand-in for the camera library's surface output (compile only: the app never runs it).
package processing;

import android.view.Surface;

import completion.Completer;

import function.ValueConsumer;

import java.util.concurrent.Executor;

public class OutputSurface {
	public Completer closeCompleter;

	public Surface getSurface(Executor executor, ValueConsumer listener) { return null; }
}
