/*
 * Tests the reminder path that the page drives through bridge().setAlarms. The JSON list is stored
 * verbatim under "alarms" in the "mitra" preferences. Each upcoming reminder is armed as an
 * RTC_WAKEUP alarm whose RING intent carries title and href, in request-code slots counted from
 * 5000. A fired alarm posts a notification on a high-importance channel. A BOOT_COMPLETED
 * broadcast arms the saved list again. The tests lean on the harness helpers launch, bridge and
 * idle, and on Robolectric's alarm and notification shadows.
 */
package app.obvaren.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class RemindersTest extends AppHarness {
    /**
     * Read once per test instance, so every reminder time is an offset from the same instant;
     * +60_000 is one minute ahead and -1_000 is already past.
     */
    final long now = System.currentTimeMillis();

    List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    SharedPreferences prefs() { return app.getSharedPreferences("mitra", Context.MODE_PRIVATE); }

    /**
     * The body is the title plus " now", so the fired-alarm test can expect "Water now" as the
     * notification text.
     */
    static JSONObject reminder(long at, String title) throws Exception {
        return new JSONObject().put("at", at).put("title", title).put("body", title + " now");
    }

    @Test
    public void setAlarmsArmsTheUpcomingRemindersInSlotsFrom5000() throws Exception {
        launch();
        // Four entries: Water a minute ahead with an href, Past a second ago, one with no "at" at
        // all, and Walk two minutes ahead; only Water and Walk should be armed, giving alarmCount
        // 2.
        String list = new JSONArray().put(reminder(now + 60_000, "Water").put("href", "#/water"))
            .put(reminder(now - 1_000, "Past")).put(new JSONObject().put("title", "No time"))
            .put(reminder(now + 120_000, "Walk")).toString();
        bridge().setAlarms(list);
        assertEquals(list, prefs().getString("alarms", null));
        assertEquals(2, prefs().getInt("alarmCount", 0));
        List<ScheduledAlarm> armed = alarms();
        assertEquals(2, armed.size());
        for (ScheduledAlarm alarm : armed) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            Intent ring = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("app.obvaren.web.RING", ring.getAction());
            // Alarms are told apart by trigger time: Water, the first upcoming entry, takes slot
            // 5000 and Walk 5001, and Walk, which has no href, is expected to carry "#/home".
            boolean water = alarm.getTriggerAtMs() == now + 60_000;
            assertEquals(water ? 5000 : 5001, shadowOf(alarm.operation).getRequestCode());
            assertEquals(water ? "Water" : "Walk", ring.getStringExtra("title"));
            assertEquals(water ? "#/water" : "#/home", ring.getStringExtra("href"));
        }
        // The next run cancels the slots armed before.
        bridge().setAlarms(new JSONArray().put(reminder(now + 60_000, "Tea")).toString());
        assertEquals(1, alarms().size());
        assertEquals(1, prefs().getInt("alarmCount", 0));
    }

    @Test
    public void atMost40AreArmedAndAMalformedListKeepsWhatWasArmed() throws Exception {
        launch();
        JSONArray many = new JSONArray();
        // 45 future reminders, each 1 ms after the last, so all of them qualify and only the cap
        // of 40 limits how many are armed.
        for (int k = 0; k < 45; k++) many.put(reminder(now + 60_000 + k, "R" + k));
        bridge().setAlarms(many.toString());
        assertEquals(40, alarms().size());
        // The 40 earlier alarms are cancelled and the first entry is armed before the bare 5 is
        // reached; the run is expected to stop there, so the third entry is never armed and
        // exactly one alarm remains, with alarmCount 1.
        bridge().setAlarms("[{\"at\": " + (now + 60_000) + "}, 5, {\"at\": " + (now + 90_000) + "}]");
        assertEquals(1, alarms().size());
        assertEquals(1, prefs().getInt("alarmCount", 0));
    }

    @Test
    public void withoutTheExactAlarmPermissionAnInexactAlarmIsUsed() throws Exception {
        launch();
        // A window length of 0 marks an exact alarm, and a non-zero window marks an inexact one,
        // so the same reminder is checked under both answers from canScheduleExactAlarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        bridge().setAlarms(new JSONArray().put(reminder(now + 60_000, "Exact")).toString());
        assertEquals(0, alarms().get(0).getWindowLengthMs());
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        bridge().setAlarms(new JSONArray().put(reminder(now + 60_000, "Inexact")).toString());
        assertNotEquals(0, alarms().get(0).getWindowLengthMs());
    }

    @Test
    public void aRingingAlarmPostsItsReminder() throws Exception {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        bridge().setAlarms(new JSONArray().put(reminder(now + 60_000, "Water").put("href", "#/water")).toString());
        // Firing the alarm only queues the RING broadcast; idle() lets the receiver run before the
        // notification is looked up by id 5000, the same number as the alarm's slot.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms().get(0));
        idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(5000);
        assertEquals("Water", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Water now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel is found through the notification's own channel id, so this checks the
        // channel the reminder was actually posted on.
        NotificationChannel channel = nm.getNotificationChannel(shown.getChannelId());
        assertEquals(app.getString(R.string.channel_name), channel.getName().toString());
        assertEquals(app.getString(R.string.channel_desc), channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Tapping the notification must reopen MainActivity with the reminder's href, so the page
        // can go to that route.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("#/water", tap.getStringExtra("href"));
    }

    @Test
    public void withoutTheNotificationPermissionNothingIsPosted() throws Exception {
        launch();
        // The alarm still fires, but with the permission denied the manager is expected to hold no
        // notifications at all.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        bridge().setAlarms(new JSONArray().put(reminder(now + 60_000, "Water")).toString());
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms().get(0));
        idle();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void bootRearmsTheSavedReminders() throws Exception {
        // No launch() here: the list is written straight to preferences, and commit() makes the
        // write finish before the boot broadcast arrives, so only the boot receiver can arm the
        // alarm.
        prefs().edit().putString("alarms", new JSONArray().put(reminder(now + 60_000, "Water")).toString()).commit();
        assertEquals(0, alarms().size());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(1, alarms().size());
    }
}
