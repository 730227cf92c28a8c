// Stand-in for Kotlin's joinToString (compile only: the app never runs it).
package listutil;

public final class CollectionText {
	public static String join(Iterable items, CharSequence separator, CharSequence prefix, int mask) { return String.valueOf(items); }
}
