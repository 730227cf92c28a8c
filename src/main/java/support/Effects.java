package support;

import android.os.VibrationEffect;

/** Vibration effects, for Android 8 and later. */
public final class Effects {
    // -1 plays the waveform once, without repeating.
    public static VibrationEffect waveform(final long[] ms) {
        return VibrationEffect.createWaveform(ms, -1);
    }
}
