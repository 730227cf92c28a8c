// Stand-in for the camera library's surface provider callback (compile only: no job runs through it).
package camera2;

public class CallbackHolder {
	public Object owner;
}
