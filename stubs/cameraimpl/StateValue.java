// Stand-in for the camera library's state event (compile only: no job runs through it).
package cameraimpl;

public class StateValue {
}
