// Stand-in for the detector library's barcode value (kinds other than 3: linear codes here).
package proto;

public final class BarcodeData {
	public final String rawValue;

	public BarcodeData(final String rawValue) {
		this.rawValue = rawValue;
	}
}
