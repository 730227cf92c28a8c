// Stand-in for the camera library's surface processor callbacks (compile only: no job runs through it).
package processing;

public class ProcessorCallback {
	public ProcessorCallback(int opcode, Object processor, Object request) {}
}
