// Stand-in for the camera library's surface output event (compile only: the app never runs it).
package cameracore;

import processing.OutputSurface;

public class OutputEvent {
	public OutputEvent(OutputSurface surface) {}
}
