/*
 * Re-arms all saved reminders through rescheduleAlarms, whatever broadcast it receives.
 */
package app.obvaren.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Re-arms the saved reminder alarms. */
public class BootReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context ctx, Intent in) {
        AlarmReceiver.rescheduleAlarms(ctx);
    }
}
