// Stand-in for the core library's Consumer (compile only: the app never runs it).
package function;

public interface ValueConsumer {
	void accept(Object value);
}
