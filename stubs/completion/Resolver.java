// Stand-in for the callback-to-future resolver (compile only: the app never runs it).
package completion;

public interface Resolver {
	Object attachCompleter(Completer completer);
}
