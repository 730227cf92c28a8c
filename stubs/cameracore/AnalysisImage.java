// Stand-in for the camera library's image proxy handed to an analyzer.
package cameracore;

import android.media.Image;

import camera.ImageFrame;

public final class AnalysisImage extends ImageFrame implements CloseableImage {
    public AnalysisImage(Image image, int rotation, Runnable onClose) { super(image, rotation, onClose); }
}
