// Stand-in for the camera library's config value set (compile only: the app never runs it).
package config;

import java.util.Collection;

public class ValueBundle {
	public Collection values;
}
