// Stand-in for the task library's queued listener or continuation.
package tasks;

import com.google.zxing.Result;

import events.Payload;

import java.util.List;
import java.util.concurrent.Executor;

public final class ListenerEntry {
	private final Executor executor;
	private final CompletionListener listener;

	// The continuation completes target with the task's codes as barcodes, or its exception.
	@SuppressWarnings("unchecked")
	public ListenerEntry(final Executor executor, final Payload continuation, final TaskResult target) {
		this(executor, task -> {
			final TaskResult done = (TaskResult) task;
			if (done.exception != null) {
				target.setException(done.exception);
			} else {
				target.setResult(continuation.then((List<Result>) done.result));
			}
		});
	}

	public ListenerEntry(final Executor executor, final CompletionListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	void run(final TaskResult task) {
		executor.execute(() -> listener.onComplete(task));
	}
}
