// Stand-in for the detector library's input image.
package vision;

import android.graphics.Bitmap;
import android.media.Image;

import common.Checks;

public final class ScanImage {
	// One of bitmap and media is set.
	public final Bitmap bitmap;
	public final Image media;
	public final int width;
	public final int height;
	public final int rotation;

	public ScanImage(final Bitmap bitmap) {
		this.bitmap = bitmap;
		media = null;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		rotation = 0;
	}

	public ScanImage(final Image media, final int width, final int height, final int rotation) {
		bitmap = null;
		this.media = media;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
	}

	public static void checkRotation(final int rotation) {
		Checks.checkArgument("Rotation must be 0, 90, 180 or 270",
				rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270);
	}
}
