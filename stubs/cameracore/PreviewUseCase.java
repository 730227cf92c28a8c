// Stand-in for the camera library's preview use case; the stand-in camera shows no picture in it.
package cameracore;

import cameraimpl.PreviewSettings;

import java.util.concurrent.Executor;

public final class PreviewUseCase {
    public static final Executor DEFAULT_EXECUTOR = Runnable::run;
    public Executor surfaceExecutor;
    public SurfaceSupplier surfaceProvider;

    public PreviewUseCase(PreviewSettings settings) { }

    public void setSurfaceProvider(SurfaceSupplier provider) { surfaceProvider = provider; }
}
