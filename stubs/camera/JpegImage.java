// Stand-in for a camera's JPEG frame: an android.media.Image with one plane holding the bytes.
package camera;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class JpegImage extends Image {
    public final byte[] bytes;
    public final BitmapFactory.Options bounds = new BitmapFactory.Options();

    public JpegImage(byte[] bytes) {
        this.bytes = bytes;
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
    }

    @Override public int getFormat() { return ImageFormat.JPEG; }
    @Override public int getWidth() { return bounds.outWidth; }
    @Override public int getHeight() { return bounds.outHeight; }
    /**
     * The timestamp is fixed at 0 here, whereas a real camera frame carries its capture time.
     */
    @Override public long getTimestamp() { return 0; }
    @Override public int getTransform() { return 0; }
    @Override public int getScalingMode() { return 0; }
    @Override public void close() { }

    @Override public Plane[] getPlanes() {
        return new Plane[] { new Plane() {
            @Override public int getRowStride() { return 0; }
            @Override public int getPixelStride() { return 0; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
        } };
    }
}
