// Mediator live data as DispatchRunnable 0 and DispatchConsumer 0 use it (compile only: the app never runs it).
package app.core;

import arch.Mapper;

import collection.LinkedEntryMap;

public class LiveDataMediator {
	public final LinkedEntryMap sources = new LinkedEntryMap();
	public int activeCount;
	public Mapper mapper;
	public Object value;

	public void setValue(Object value) { this.value = value; }
}
