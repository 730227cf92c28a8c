// Stand-in for the camera library's image writer holder (compile only: the app never runs it).
package capture;

public class WriterHolder {
	public Object active;
	public Object writer;
}
