// Stand-in for the detector's detection callable; reads the image's codes with ZXing.
package support;

import android.media.Image;

import com.google.mlkit.vision.barcode.internal.zzh;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import vision.ScanImage;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Decodes one frame with ZXing, from the bitmap's pixels or the media image's Y plane; unlike ML
 * Kit's scanner, which can report several barcodes in a frame, it returns at most one.
 */
public final class DetectCallable implements Callable<List<Result>> {
	private final zzh detector;
	private final ScanImage image;

	public DetectCallable(final zzh detector, final ScanImage image) {
		this.detector = detector;
		this.image = image;
	}

	@Override
	public List<Result> call() {
		final LuminanceSource source;
		int w = image.width;
		int h = image.height;
		if (image.bitmap != null) {
			final int[] pixels = new int[w * h];
			image.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			source = new RGBLuminanceSource(w, h, pixels);
		} else {
			// YUV_420_888: the Y plane alone is the grey image.
			final Image.Plane plane = image.media.getPlanes()[0];
			final ByteBuffer buf = plane.getBuffer();
			buf.rewind();
			byte[] data = new byte[buf.remaining()];
			buf.get(data);
			int stride = plane.getRowStride();
			final int rotation = image.rotation;
			// Turned upright so that linear codes lie along the rows; upside down is read as is.
			if (rotation % 180 != 0) {
				final byte[] turned = new byte[w * h];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						turned[rotation == 90 ? x * h + h - 1 - y : (w - 1 - x) * h + y] = data[y * stride + x];
					}
				}
				data = turned;
				stride = h;
				h = w;
				w = stride;
			}
			source = new PlanarYUVLuminanceSource(data, stride, h, 0, 0, w, h, false);
		}
		try {
			return List.of(detector.reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
		} catch (final NotFoundException e) {
			return List.of();
		}
	}
}
