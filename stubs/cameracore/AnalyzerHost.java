// Stand-in for the camera library's analyzer holder: the analyzer and the executor it runs on.
package cameracore;

import java.util.concurrent.Executor;

public final class AnalyzerHost {
    public final Object analyzerLock = new Object();
    public ImageAnalyzer analyzer;
    public Executor analyzerExecutor;

    /** Hands the frame to the analyzer on its executor. */
    public void deliver(AnalysisImage image) {
        synchronized (analyzerLock) {
            ImageAnalyzer target = analyzer;
            analyzerExecutor.execute(() -> target.analyze(image));
        }
    }
}
