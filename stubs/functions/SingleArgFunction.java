// Stand-in for the camera library's one-argument function (compile only: no job runs through it).
package functions;

public interface SingleArgFunction {
	Object apply(Object input);
}
