// Stand-in for the callback-to-future completer (compile only: the app never runs it).
package completion;

public class Completer {
	public void set(Object value) {}

	public void setException(Throwable error) {}
}
