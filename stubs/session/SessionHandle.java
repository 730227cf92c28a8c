// Stand-in for the camera library's capture session (compile only: no job runs through it).
package session;

public class SessionHandle {
}
