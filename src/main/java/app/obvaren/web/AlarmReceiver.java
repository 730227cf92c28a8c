/*
 * Turns the JSON reminder list saved in the "mitra" preferences into alarms, and shows each one as
 * a notification when it rings. rescheduleAlarms cancels the slots armed on the previous run and
 * arms the reminders that are still upcoming. It stores the count in "alarmCount" so that the next
 * run knows which request codes to cancel. onReceive reads the title, body, route and slot number
 * carried as extras, and the slot picks both the notification id and the tap intent's request
 * code.
 */
package app.obvaren.web;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import notifications.NotificationChannelHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** Arms the saved reminders as alarms and posts a notification when one rings. */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Arming and cancelling build the same action and receiver class, and extras take no part in
     * PendingIntent matching, so the request code alone tells the slots apart.
     */
    static final String ACTION_RING = "app.obvaren.web.RING";

    /** Cancels the alarms armed last time and arms the upcoming reminders saved under "alarms". */
    public static void rescheduleAlarms(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("mitra", Context.MODE_PRIVATE);
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        if (am == null) return;
        // This is the number of slots the last run armed, and it is 0 on the first run, so nothing
        // is cancelled then.
        int previous = prefs.getInt("alarmCount", 0);
        for (int k = 0; k < previous; k++) {
            // FLAG_NO_CREATE only looks up an existing broadcast for slot k. For example, if the
            // last run armed 3, codes 5000–5002 are cancelled even if this run arms fewer.
            PendingIntent old = PendingIntent.getBroadcast(ctx, k + 5000,
                new Intent(ctx, AlarmReceiver.class).setAction(ACTION_RING),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (old != null) {
                // Cancelling the alarm and the PendingIntent together keeps a dropped slot from
                // ringing with an old reminder's extras.
                am.cancel(old);
                old.cancel();
            }
        }
        int armed = 0;
        try {
            JSONArray alarms = new JSONArray(prefs.getString("alarms", "[]"));
            long now = System.currentTimeMillis();
            // At most 40 upcoming reminders are armed.
            for (int k = 0; k < alarms.length() && armed < 40; k++) {
                JSONObject alarm = alarms.getJSONObject(k);
                // A reminder with no numeric "at" reads as 0 and is skipped, like any time already
                // past.
                long at = alarm.optLong("at");
                if (at > now) {
                    // The request code comes from the armed count, not the list index, so codes
                    // fill 5000, 5001, … without gaps when past entries are skipped.
                    // FLAG_UPDATE_CURRENT overwrites the extras left on that code.
                    PendingIntent pi = PendingIntent.getBroadcast(ctx, armed + 5000,
                        new Intent(ctx, AlarmReceiver.class).setAction(ACTION_RING)
                            .putExtra("title", alarm.optString("title"))
                            .putExtra("body", alarm.optString("body"))
                            .putExtra("href", alarm.optString("href", "#/home"))
                            .putExtra("nid", armed),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Without the exact-alarm permission, fall back to an inexact alarm.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
                    } else {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
                    }
                    armed++;
                }
            }
        } catch (Exception e) {
            // A malformed list stops the arming; the alarms armed so far are counted.
        }
        // This is written even after a parse failure, so the next run cancels exactly the slots
        // armed here.
        prefs.edit().putInt("alarmCount", armed).apply();
    }

    /** Posts a notification for one reminder when its RING alarm fires. */
    @Override public final void onReceive(Context ctx, Intent in) {
        if (!ACTION_RING.equals(in.getAction())) return;
        // On Android 13 and later, a missing notification permission drops this reminder without
        // showing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ctx.checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return;
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm == null) return;
        // The reminder channel is created on first use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && NotificationChannelHelper.getChannel(nm) == null) {
            NotificationChannelHelper.prepareChannel();
            NotificationChannel ch = NotificationChannelHelper.newChannel(
                ctx.getString(R.string.channel_name));
            ch.setDescription(ctx.getString(R.string.channel_desc));
            NotificationChannelHelper.configureChannel(ch);
            // The pattern alternates off and on in milliseconds: start at once, buzz 300, pause
            // 150, buzz 300, pause 150, buzz 600.
            ch.setVibrationPattern(new long[]{0, 300, 150, 300, 150, 600});
            // Explicit default notification sound with notification audio attributes.
            ch.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            nm.createNotificationChannel(ch);
        }
        // A tap opens the app at the reminder's own route.
        Intent open = new Intent(ctx, MainActivity.class)
                .putExtra("href", in.getStringExtra("href"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int nid = in.getIntExtra("nid", 0);
        // Using the slot as the request code gives every slot its own tap intent. With one shared
        // code, FLAG_UPDATE_CURRENT would point older notifications at the newest href.
        PendingIntent pi = PendingIntent.getActivity(ctx, nid, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder nb = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ? NotificationChannelHelper.newBuilder(ctx) : new Notification.Builder(ctx);
        nb.setSmallIcon(R.drawable.ic_notification).setColor(MainActivity.THEME_COLOR)
          .setContentTitle(in.getStringExtra("title"))
          .setContentText(in.getStringExtra("body"))
          // Expand to the full reminder text instead of one truncated line.
          .setStyle(new Notification.BigTextStyle().bigText(in.getStringExtra("body")))
          .setCategory(Notification.CATEGORY_REMINDER)
          .setAutoCancel(true)
          .setContentIntent(pi);
        // Before Oreo there is no channel, so priority and defaults are set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            nb.setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_ALL);
        // The ids run 5000–5039, so a later ring in the same slot replaces a notification still
        // showing.
        nm.notify(nid + 5000, nb.build());
    }

}
