/*
 * Reads and writes each user's incoming-message alert settings, stored as one row per user_id in
 * the incoming_messages_settings_table. Reading is synchronous and falls back to default settings
 * when the query or mapping fails. Saving runs on an AsyncDbLoader background task. It first looks
 * up the user's existing row id, then either updates that user's row or inserts a new one.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.models.IncomingMessagesAlertsSettings;

public class IncomingMessageSettingsDbHelper {

    private static final String TAG = "IncomingMessageSettingsDbHelper";

    public static IncomingMessagesAlertsSettings getIncomingMessageSettings(Integer userId) {
        Cursor cursor = null;
        try {
            // All columns are requested because getFromCursor builds the whole settings object
            // from this cursor.
            cursor = DataBaseHelper.getInstance().getReadableDatabase()
                    .query("incoming_messages_settings_table",
                            null,
                            "user_id=?",
                            new String[]{String.valueOf(userId)},
                            null, null, null);
            // The finally block closes the cursor after getFromCursor returns, so the mapping must
            // finish reading before then.
            return IncomingMessagesAlertsSettings.getFromCursor(cursor);
        } catch (Throwable e) {
            Log.e(TAG, "getIncomingMessageSettings by userId: " + userId);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        // Reached only after an exception, so any read or mapping failure yields default settings
        // rather than null.
        return IncomingMessagesAlertsSettings.getDefaultIncomingMessagesAlertsSettings();
    }

    /**
     * Returns the id of the settings row for this user, or -1 when there is no row or the query
     * throws; save uses it only as an exists-or-not test.
     */
    private static int getUserSettingsId(SQLiteDatabase db, Integer userId) {
        Cursor c = null;
        try {
            c = db.query("incoming_messages_settings_table",
                    new String[]{"id"},
                    "user_id=?",
                    new String[]{String.valueOf(userId)},
                    null, null, null);
            if (!DataBaseHelper.isCursorEmpty(c)) {
                // Column 0 is the id, the only column requested.
                return c.getInt(0);
            }
        } catch (Throwable e) {
            Log.e(TAG, "getUserSettingsId by userId: " + userId);
        } finally {
            DataBaseHelper.closeCursor(c);
        }
        return -1;
    }

    public static void saveIncomingMessageSettings(final Integer userId, final IncomingMessagesAlertsSettings alertsSettings) {
        new AsyncDbLoader<Void, Void, Boolean, Void>() {

            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    // The write runs off the calling thread, and the method returns before it
                    // finishes, so the caller gets no success flag.
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    Integer intersettingsId = getUserSettingsId(db, userId);
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", userId);
                    // Booleans are stored as 1 or 0, matching the integer columns used for flags.
                    cv.put("notify_enabled",
                            alertsSettings.isIncomingMessagesNotificationsEnabled() ? 1 : 0);
                    // A null sound URI is stored as SQL NULL instead of calling toString on null.
                    cv.put("sound_uri",
                            alertsSettings.getNotificationSoundURI() != null ? alertsSettings.getNotificationSoundURI().toString() : null);
                    cv.put("vibration",
                            alertsSettings.isVibrationEnabled() ? 1 : 0);
                    cv.put("led_color",
                            alertsSettings.getPhoneLEDIndicator());
                    cv.put("led_enabled",
                            alertsSettings.isPhoneLEDIndicatorEnabled() ? 1 : 0);
                    cv.put("show_on_lock_screen",
                            alertsSettings.isShowOnLockScreen() ? 1 : 0);
                    cv.put("show_message_preview",
                            alertsSettings.isShowMessagePreview() ? 1 : 0);
                    cv.put("sound_enabled",
                            alertsSettings.isSoundEnabled() ? 1 : 0);

                    // Update the existing row for this user, otherwise insert a new one
                    if (intersettingsId > -1) {
                        // The update matches on user_id rather than the looked-up id, so every row
                        // for this user gets the new values; the result is true if at least one
                        // row changed.
                        return db.update("incoming_messages_settings_table", cv, "user_id=?", new String[]{String.valueOf(userId)}) > 0;
                    } else {
                        // insert returns -1 on failure, so a positive row id means success.
                        return db.insert("incoming_messages_settings_table", null, cv) > 0;
                    }

                } catch (Throwable e) {
                    Log.e(TAG, "saveIncomingMessageSettings by userId: " + userId);
                }
                return false;
            }
        }.startLoader();
    }

}
