// Stand-in for the camera library's settable surface (compile only: no job runs through it).
package processing;

import completion.Completer;

public class SettableSurface {
	public Completer completer;
}
