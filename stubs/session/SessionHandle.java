// Stand-in for the camera library's capture session (compile only: the app never runs it).
package session;

public class SessionHandle {
}
