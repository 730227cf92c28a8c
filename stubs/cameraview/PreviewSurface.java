// Stand-in for the camera library's preview view: a black view, as the stand-in camera draws no preview.
package cameraview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cameracore.SurfaceSupplier;

public final class PreviewSurface extends View {
    public final SurfaceSupplier surfaceProvider = request -> { };

    public PreviewSurface(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public SurfaceSupplier getSurfaceProvider() { return surfaceProvider; }
}
