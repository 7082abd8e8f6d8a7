/*
 * Schedules, checks and cancels a one-minute broadcast alarm for a contacts import, carrying a
 * record id as the "record_id" extra. All three public methods go through the same PendingIntent
 * builder, with the same request code and action. Scheduling creates a fresh PendingIntent, while
 * checking and cancelling only look up an existing one and get null when none is pending.
 */
package obbefen.com.textmagicmessenger.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import obbefen.com.textmagicmessenger.App;

public class AlarmUtil {

    public static void addContactsImportTimer(Integer recordId) {
        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        final int TIME_NOTIFICATION_FIRE = 60000; // mils
        // RTC uses wall-clock time and does not wake the device, so the broadcast fires at now
        // plus 60000 ms or on the next wake after that.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + TIME_NOTIFICATION_FIRE, getAlarmPendingIntent(recordId, true));
    }

    public static void cancelContactsImportsTimer(Integer recordId) {
        PendingIntent alarmPendingIntent = getAlarmPendingIntent(recordId, false);
        // The lookup returns null when no matching alarm is pending, so cancelling with nothing
        // scheduled does nothing.
        if (alarmPendingIntent != null) {
            alarmPendingIntent.cancel();
        }
    }

    private static Intent getAlarmIntent(Integer recordId) {
        Intent intent = new Intent("IMPORT_CONTACT_ALARM_FINISHED");
        intent.putExtra("record_id", recordId);
        return intent;
    }

    private static PendingIntent getAlarmPendingIntent(Integer recordId, boolean isCreate) {
        int requestCode = 12;
        // FLAG_CANCEL_CURRENT drops any matching pending intent so the new one carries the current
        // extra; FLAG_NO_CREATE makes the lookup return null instead of creating one.
        int flag = isCreate ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_NO_CREATE;
        return PendingIntent.getBroadcast(App.getContext(), requestCode, getAlarmIntent(recordId), flag);
    }

    public static boolean isContactsImportsTimerWorks(Integer recordId) {
        return getAlarmPendingIntent(recordId, false) != null;
    }
}
