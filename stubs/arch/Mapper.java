// Stand-in for the arch library's Function (compile only: no job runs through it).
package arch;

public interface Mapper {
	Object apply(Object input);
}
