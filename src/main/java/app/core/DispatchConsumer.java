/*
 * Observer whose reaction to each delivered value is chosen by opcode. Opcode 0 pushes the value
 * into a LiveDataMediator reached through a DispatchCallback owner. Every other opcode fans a
 * camera state event out to each registered observer, each on its own executor.
 */
package app.core;

import androidx.lifecycle.a0_2;

import cameraimpl.StateDispatch;
import cameraimpl.StateValue;

import capture.NodeHost;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Observer whose reaction to a new value is selected by {@link #opcode}.
 */
public final class DispatchConsumer implements a0_2 {
	public final int opcode;
	public final Object owner;

	public DispatchConsumer(final int opcode, final Object owner) {
		this.opcode = opcode;
		this.owner = owner;
	}

	@Override
	public final void a(final Object value) {
		switch (opcode) {
			case 0: {
				// This expects the wrapper built by DispatchRunnable opcode 0, a DispatchCallback
				// whose owner is the mediator. The mapper must be non-null before the value is
				// set.
				final LiveDataMediator liveData = (LiveDataMediator) ((DispatchCallback) owner).owner;
				Objects.requireNonNull(liveData.mapper);
				liveData.setValue(value);
				return;
			}
			default: {
				final NodeHost source = (NodeHost) owner;
				final StateValue event = (StateValue) value;
				final HashMap hashMap;
				// Copy under the lock so observers are notified without holding it.
				synchronized ((HashMap) source.observers) {
					hashMap = new HashMap<>((HashMap) source.observers);
				}
				// Each entry maps an observer key to the executor it is notified on.
				// StateDispatch(2, ...) carries the entry and the event to that executor.
				for (final Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
					((Executor) entry.getValue()).execute(new StateDispatch(2, entry, event));
				}
				return;
			}
		}
	}
}
