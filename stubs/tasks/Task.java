// Stand-in for the task library's Task.
package tasks;

public abstract class Task {
}
