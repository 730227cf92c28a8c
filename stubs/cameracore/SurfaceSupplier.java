// Stand-in for the camera library's preview surface provider.
package cameracore;

public interface SurfaceSupplier {
    void onSurfaceRequested(RequestedSurface request);
}
