// Stand-in for the camera library's surface output event (compile only: no job runs through it).
package cameracore;

import processing.OutputSurface;

public class OutputEvent {
	public OutputEvent(OutputSurface surface) {}
}
