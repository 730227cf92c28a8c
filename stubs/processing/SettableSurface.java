// Stand-in for the camera library's settable surface (compile only: the app never runs it).
package processing;

import completion.Completer;

public class SettableSurface {
	public Completer completer;
}
