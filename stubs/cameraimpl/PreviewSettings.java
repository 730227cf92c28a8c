// Stand-in for the camera library's preview config.
package cameraimpl;

public final class PreviewSettings extends ImageOutputSettings {
    public PreviewSettings(OptionsSnapshot options) { super(options); }
}
