// Stand-in for the camera library's frame analyzer.
package camera;

public interface FrameAnalyzer {
    void analyze(ImageFrame image);
}
