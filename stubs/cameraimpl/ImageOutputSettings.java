// Stand-in for the camera library's image output config.
package cameraimpl;

public class ImageOutputSettings {
    public final OptionsSnapshot options;

    public ImageOutputSettings(OptionsSnapshot options) { this.options = options; }

    // The stand-in camera takes any settings.
    public static void validate(ImageOutputSettings settings) { }
}
