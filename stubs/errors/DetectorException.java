// Stand-in for the detector library's exception with an error code.
package errors;

public class DetectorException extends Exception {
	public final int code;

	public DetectorException(final int code, final String message) {
		super(message);
		this.code = code;
	}
}
