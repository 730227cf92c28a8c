// Stand-in for the camera library's surface provider callback (compile only: the app never runs it).
package camera2;

public class CallbackHolder {
	public Object owner;
}
