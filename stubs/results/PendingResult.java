// Stand-in for the futures library's listenable future (compile only: no job runs through it).
package results;

public interface PendingResult {
}
