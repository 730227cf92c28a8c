// Stand-in for the arch library's SafeIterableMap entry (compile only: the app never runs it).
package collection;

public class MapEntry {
	public final Object value;
	public MapEntry next;
	public MapEntry previous;

	public MapEntry(Object key, Object value) { this.value = value; }
}
