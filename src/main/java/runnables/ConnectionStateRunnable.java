package runnables;

import app.obvaren.web.MainActivity;

/** Opcode 2 tells the page the new online state as a mitra-online event. */
public final class ConnectionStateRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean online;
    public final int opcode;

    public ConnectionStateRunnable(final MainActivity activity, final boolean online, final int opcode) {
        this.activity = activity;
        this.online = online;
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        new UiStepRunnable(activity, "mitra-online", String.valueOf(online), 10).run();
    }
}
