// Stand-in for the camera library's image analysis config.
package cameraimpl;

public final class ImageAnalysisSettings extends ImageOutputSettings {
    public static final String BACKPRESSURE_OPTION = "backpressureStrategy";

    public ImageAnalysisSettings(OptionsSnapshot options) { super(options); }
}
