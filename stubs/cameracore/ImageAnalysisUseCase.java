// Stand-in for the camera library's image analysis use case.
package cameracore;

import cameraimpl.ImageAnalysisSettings;

import java.util.concurrent.Executor;

public final class ImageAnalysisUseCase {
    public final Object analysisLock = new Object();
    public final AnalyzerHost imageAnalyzer = new AnalyzerHost();
    public Object subscribedAnalyzer;
    public Executor subscribedExecutor;
    // Frames flow to the analyzer once it is active.
    public volatile boolean active;

    public ImageAnalysisUseCase(ImageAnalysisSettings settings) { }

    public void notifyActive() { active = true; }
}
