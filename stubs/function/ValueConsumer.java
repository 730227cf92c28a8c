// Stand-in for the core library's Consumer (compile only: no job runs through it).
package function;

public interface ValueConsumer {
	void accept(Object value);
}
