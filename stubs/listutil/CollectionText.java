// Stand-in for Kotlin's joinToString (compile only: no job runs through it).
package listutil;

public final class CollectionText {
	public static String join(Iterable items, CharSequence separator, CharSequence prefix, int mask) { return String.valueOf(items); }
}
