// Stand-in for the detector telemetry's input image record builder.
package meta;

import logging.ImageFormatType;
import logging.ImageSource;

public final class ImageInfoBuilder {
	public ImageFormatType format;
	public ImageSource source;
	public int byteCount;
	public int height;
	public int width;
	public long durationMs;
	public int rotation;
}
