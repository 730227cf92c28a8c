// Stand-in for the arch library's SafeIterableMap (compile only: the app never runs it).
package collection;

public class LinkedEntryMap {
	public MapEntry start;
	public MapEntry end;
	public int size;

	public MapEntry get(Object key) { return null; }
}
