// Stand-in for the arch library's Function (compile only: the app never runs it).
package arch;

public interface Mapper {
	Object apply(Object input);
}
