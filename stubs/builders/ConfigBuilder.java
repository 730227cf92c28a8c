// Stand-in for the camera library's use case config builder.
package builders;

import cameraimpl.OptionsSnapshot;

public final class ConfigBuilder {
    public final OptionsSnapshot options = new OptionsSnapshot();

    public ConfigBuilder(int kind) { }
}
