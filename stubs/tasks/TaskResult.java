// Stand-in for the task library's completable task; thread safe.
package tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskResult extends Task {
	public final List<ListenerEntry> listeners = Collections.synchronizedList(new ArrayList<>());
	// Written last, so the value or exception is seen with it.
	private volatile boolean complete;
	Object result;
	Exception exception;

	public void setResult(final Object value) {
		result = value;
		complete = true;
		flushListeners();
	}

	public void setException(final Exception e) {
		exception = e;
		complete = true;
		flushListeners();
	}

	public boolean isSuccessful() {
		return complete && exception == null;
	}

	public Object getResult() {
		return result;
	}

	public void addSuccessListener(final Executor executor, final SuccessListener listener) {
		listeners.add(new ListenerEntry(executor, task -> {
			if (isSuccessful()) {
				listener.onSuccess(result);
			}
		}));
		flushListeners();
	}

	// Once complete, runs each waiting entry once.
	public void flushListeners() {
		if (!complete) {
			return;
		}
		final List<ListenerEntry> due;
		synchronized (listeners) {
			due = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (final ListenerEntry entry : due) {
			entry.run(this);
		}
	}
}
