/*
 * Records whether text-to-speech started. On success it speaks a queued request once, passing
 * pendingSpeech entries 0 and 1 to speakText after clearing the field.
 */
package app.web.bridge;

import android.speech.tts.TextToSpeech;

import app.obvaren.web.MainActivity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MainActivity activity;

    public TtsInitListener(final MainActivity a) { activity = a; }

    @Override
    public final void onInit(final int status) {
        final MainActivity app = activity;
        app.ttsReady = status == TextToSpeech.SUCCESS;
        final String[] p = app.pendingSpeech;
        if (app.ttsReady && p != null) {
            app.pendingSpeech = null;
            app.speakText(p[0], p[1]);
        }
    }
}
