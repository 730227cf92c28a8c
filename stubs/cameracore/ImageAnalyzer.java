// Stand-in for the camera library's image analyzer.
package cameracore;

public interface ImageAnalyzer {
    void analyze(AnalysisImage image);
}
