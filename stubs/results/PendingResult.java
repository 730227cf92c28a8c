// Stand-in for the futures library's listenable future (compile only: the app never runs it).
package results;

public interface PendingResult {
}
