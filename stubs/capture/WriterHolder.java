// Stand-in for the camera library's image writer holder (compile only: no job runs through it).
package capture;

public class WriterHolder {
	public Object active;
	public Object writer;
}
