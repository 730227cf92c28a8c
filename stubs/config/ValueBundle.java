// Stand-in for the camera library's config value set (compile only: no job runs through it).
package config;

import java.util.Collection;

public class ValueBundle {
	public Collection values;
}
