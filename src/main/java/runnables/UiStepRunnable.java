package runnables;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import app.obvaren.web.MainActivity;
import app.web.bridge.NativeBridge;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one UI-thread step chosen by opcode: 10 sends the page a CustomEvent, 11 and 12 read the
 * clipboard's text and timestamp for the bridge, and 13 speaks text.
 */
public final class UiStepRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int opcode;

    public UiStepRunnable(final Object target, final Object first, final Object second, final int opcode) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 10: {
                // first is the event's name and second its detail, already a JSON literal.
                ((MainActivity) target).webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('"
                        + first + "', {detail: " + second + "}))", null);
                return;
            }
            case 11: {
                final NativeBridge bridge = (NativeBridge) target;
                final ClipData clip = bridge.activity.getSystemService(ClipboardManager.class).getPrimaryClip();
                // An empty clipboard leaves "".
                if (clip != null && clip.getItemCount() > 0)
                    ((String[]) first)[0] = String.valueOf(clip.getItemAt(0).coerceToText(bridge.activity));
                ((CountDownLatch) second).countDown();
                return;
            }
            case 12: {
                final NativeBridge bridge = (NativeBridge) target;
                final ClipDescription description =
                        bridge.activity.getSystemService(ClipboardManager.class).getPrimaryClipDescription();
                // An empty clipboard leaves 0.
                if (description != null) ((double[]) first)[0] = description.getTimestamp();
                ((CountDownLatch) second).countDown();
                return;
            }
            default:
                ((NativeBridge) target).activity.speakText((String) first, (String) second);
        }
    }
}
