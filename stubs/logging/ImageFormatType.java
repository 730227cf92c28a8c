// Stand-in for the detector telemetry's image formats.
package logging;

public enum ImageFormatType {
	UNKNOWN_FORMAT, NV21, NV16, YUV_420_888, YV12, BITMAP
}
