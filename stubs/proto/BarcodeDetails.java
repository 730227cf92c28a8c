// Stand-in for the detector library's barcode value of kind 3 (two-dimensional codes here).
package proto;

public final class BarcodeDetails {
	public final String rawValue;

	public BarcodeDetails(final String rawValue) {
		this.rawValue = rawValue;
	}
}
