// Stand-in for the detector library's holder: a barcode's value, a token, or the continuation
// that wraps decoded codes as barcodes.
package events;

import barcode.ScannedBarcode;

import com.google.mlkit.vision.barcode.internal.zzh;
import com.google.zxing.Result;

import proto.BarcodeData;
import proto.BarcodeDetails;

import java.util.ArrayList;
import java.util.List;

public final class Payload {
	public final int kind;
	public final Object value;
	// The token in zzh.O.
	public Payload N;

	public Payload(final int kind, final Object value) {
		this.kind = kind;
		this.value = value;
	}

	// A detection's continuation; wrapping needs neither detector nor size.
	public Payload(final zzh detector, final int width, final int height) {
		this(0, null);
	}

	public List<ScannedBarcode> then(final List<Result> codes) {
		final List<ScannedBarcode> barcodes = new ArrayList<>();
		for (final Result code : codes) {
			final String text = code.getText();
			barcodes.add(new ScannedBarcode(switch (code.getBarcodeFormat()) {
				case QR_CODE, DATA_MATRIX, AZTEC, PDF_417, MAXICODE -> new Payload(3, new BarcodeDetails(text));
				default -> new Payload(1, new BarcodeData(text));
			}));
		}
		return barcodes;
	}
}
