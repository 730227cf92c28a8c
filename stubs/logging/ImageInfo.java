// Stand-in for the detector telemetry's input image record.
package logging;

import meta.ImageInfoBuilder;

public final class ImageInfo {
	private final String text;

	public ImageInfo(final ImageInfoBuilder b) {
		text = b.format + " " + b.source + " " + b.width + "x" + b.height + " " + b.rotation + "deg "
				+ b.byteCount + "B " + b.durationMs + "ms";
	}

	@Override
	public String toString() {
		return text;
	}
}
