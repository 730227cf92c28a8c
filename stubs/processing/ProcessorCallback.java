// Stand-in for the camera library's surface processor callbacks (compile only: the app never runs it).
package processing;

public class ProcessorCallback {
	public ProcessorCallback(int opcode, Object processor, Object request) {}
}
