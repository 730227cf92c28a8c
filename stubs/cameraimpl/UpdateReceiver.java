// Stand-in for the camera library's update receiver (compile only: the app never runs it).
package cameraimpl;

public interface UpdateReceiver {
	void receive(UpdatePayload payload);
}
