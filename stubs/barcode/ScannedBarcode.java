// Stand-in for the detector library's barcode.
package barcode;

import events.Payload;

public final class ScannedBarcode {
	public final Payload payload;

	public ScannedBarcode(final Payload payload) {
		this.payload = payload;
	}
}
