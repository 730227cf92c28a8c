// Stand-in for the callback-to-future resolver (compile only: no job runs through it).
package completion;

public interface Resolver {
	Object attachCompleter(Completer completer);
}
