// Stand-in for the camera library's one-argument function (compile only: the app never runs it).
package functions;

public interface SingleArgFunction {
	Object apply(Object input);
}
