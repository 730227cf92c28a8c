// Stand-in for the camera library's lifecycle camera provider. There is no camera device here: the
// camera sees the picture file named by the system property camera.picture and sends it as JPEG
// frames (rotation 0) to each bound analysis use case, the next one once the last is closed, while
// that use case is bound and its owner lives. With no picture set there is no camera.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.activity.m_2;

import camera.JpegImage;

import cameracore.AnalysisImage;
import cameracore.CameraChooser;
import cameracore.ImageAnalysisUseCase;

import futures.FutureValue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class f_2 {
    public static final f_2 b = new f_2();
    public final Bindings a = new Bindings();

    public static FutureValue getInstance(Context context) { return new FutureValue(b); }

    /** Binds the use cases to the owner's lifetime and starts the frames. */
    public void a(m_2 owner, CameraChooser selector, Object... useCases) throws IOException {
        String picture = System.getProperty("camera.picture");
        if (picture == null) throw new IllegalArgumentException("No available camera can be found");
        byte[] jpeg = Files.readAllBytes(Path.of(picture));
        for (Object useCase : useCases) {
            a.bound.add(useCase);
            if (useCase instanceof ImageAnalysisUseCase) sendFrame(owner, (ImageAnalysisUseCase) useCase, jpeg);
        }
    }

    public void sendFrame(m_2 owner, ImageAnalysisUseCase analysis, byte[] jpeg) {
        if (owner.isFinishing() || owner.isDestroyed() || !analysis.active || !a.bound.contains(analysis)) return;
        analysis.imageAnalyzer.deliver(new AnalysisImage(new JpegImage(jpeg), 0,
            () -> sendFrame(owner, analysis, jpeg)));
    }

    public static final class Bindings {
        public final Set<Object> bound = ConcurrentHashMap.newKeySet();

        /** Unbinds every use case, which stops their frames. */
        public void e() { bound.clear(); }
    }
}
