// Stand-in for the detector telemetry's image sources.
package logging;

public enum ImageSource {
	ANDROID_MEDIA_IMAGE
}
