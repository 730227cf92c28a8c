// Stand-in for the camera library's state event (compile only: the app never runs it).
package cameraimpl;

public class StateValue {
}
