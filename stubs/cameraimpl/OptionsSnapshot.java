// Stand-in for the camera library's config options.
package cameraimpl;

import java.util.HashMap;

public final class OptionsSnapshot {
    public final HashMap<Object, Object> values = new HashMap<>();

    public void insertOption(Object option, Object value) { values.put(option, value); }

    public static OptionsSnapshot copyOf(OptionsSnapshot from) {
        OptionsSnapshot copy = new OptionsSnapshot();
        copy.values.putAll(from.values);
        return copy;
    }
}
