package app.core;

import android.os.Parcel;

public class ParcelException extends RuntimeException {
	/**
	 * Construct a new ParcelException with the given message and the given parcel.
	 * The parcel's position and size information are auto-appended to the message.
	 *
	 * @param message the error message to include
	 * @param p the {@link Parcel} to use
	 */
	public ParcelException(String message, Parcel p) {
		// The position and size are read when the exception is built, so they show where reading
		// stopped.
		super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
	}

	public ParcelException(Throwable cause) {
		super(cause);
	}

	public ParcelException(String detailMessage) {
		// A null message throws NullPointerException here, before the superclass constructor runs.
		super(detailMessage.toString());
	}

	public ParcelException() {

	}

	public ParcelException(String detailMessage, int code) {
		super(detailMessage);
	}
}
