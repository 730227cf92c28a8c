// Stand-in for the camera library's update receiver (compile only: no job runs through it).
package cameraimpl;

public interface UpdateReceiver {
	void receive(UpdatePayload payload);
}
