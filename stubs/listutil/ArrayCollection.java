// Stand-in for Kotlin's array-as-collection (compile only: the app never runs it).
package listutil;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayCollection extends ArrayList<Object> {
	public ArrayCollection(Object[] values, boolean isVarargs) { super(Arrays.asList(values)); }
}
