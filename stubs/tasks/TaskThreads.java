// Stand-in for the task library's executors, and the detector's task runner.
package tasks;

import events.Payload;

import threads.MainThreadExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskThreads {
	public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

	// The callable's value or exception completes the task; nothing cancels.
	public TaskResult a(final Executor executor, final Callable<?> callable, final Payload token) {
		final TaskResult task = new TaskResult();
		executor.execute(() -> {
			try {
				task.setResult(callable.call());
			} catch (final Exception e) {
				task.setException(e);
			}
		});
		return task;
	}
}
