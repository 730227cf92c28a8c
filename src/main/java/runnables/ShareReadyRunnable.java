package runnables;

import app.obvaren.web.MainActivity;

/** Runs one UI-thread step chosen by opcode: 21 tells the page that shared content waits. */
public final class ShareReadyRunnable implements Runnable {
    public final int opcode;
    public final Object target;

    public ShareReadyRunnable(final int opcode, final Object target) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        // The page reads what waits with MitraAndroid.peekShared().
        ((MainActivity) target).webView.evaluateJavascript(
                "window.dispatchEvent(new Event('mitra-share'))", null);
    }
}
