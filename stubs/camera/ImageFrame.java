// Stand-in for the camera library's image proxy: one frame, which is its own proxy and info.
package camera;

import android.media.Image;

public class ImageFrame {
    public final ImageFrame proxy = this;
    public final ImageFrame info = this;
    public final Image image;
    public final int rotation;
    // Runs once the frame is closed: the camera then sends the next one.
    public final Runnable onClose;

    public ImageFrame(Image image, int rotation, Runnable onClose) {
        this.image = image;
        this.rotation = rotation;
        this.onClose = onClose;
    }

    public Image getImage() { return image; }

    public int getRotationDegrees() { return rotation; }

    public void close() {
        image.close();
        onClose.run();
    }
}
