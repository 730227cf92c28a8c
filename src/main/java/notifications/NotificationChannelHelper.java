package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The reminder notification channel, for Android 8 and later. */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "reminders";

    public static NotificationChannel getChannel(final NotificationManager nm) {
        return nm.getNotificationChannel(CHANNEL_ID);
    }

    // Nothing needs preparing before the channel is built.
    public static void prepareChannel() { }

    public static NotificationChannel newChannel(final String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    // Reminders vibrate, with the pattern the caller sets.
    public static void configureChannel(final NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static Notification.Builder newBuilder(final Context ctx) {
        return new Notification.Builder(ctx, CHANNEL_ID);
    }
}
