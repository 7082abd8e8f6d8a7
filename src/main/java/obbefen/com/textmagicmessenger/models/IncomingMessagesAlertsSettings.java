/*
 * Holds the notification preferences for incoming messages: a master switch, sound with its
 * ringtone URI, vibration, the LED with its color, lock-screen display and message preview.
 * Instances come from getDefaultIncomingMessagesAlertsSettings, which turns every switch on with a
 * red LED and the app's default sound. They also come from getFromCursor, which reads one database
 * row and falls back to those defaults. saveInDb hands the current values to
 * IncomingMessageSettingsDbHelper along with a settings id.
 */
package obbefen.com.textmagicmessenger.models;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.IncomingMessageSettingsDbHelper;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class IncomingMessagesAlertsSettings {

    public static final int DEFAULT_PHONE_LED_INDICATOR_COLOR = Color.RED;
    private boolean isIncomingMessagesNotificationsEnabled;
    private Uri notificationSoundURI;
    private boolean isVibrationEnabled;

    private boolean isPhoneLEDIndicatorEnabled;
    private int phoneLEDIndicator;


    private boolean isShowOnLockScreen;
    private boolean isShowMessagePreview;
    /**
     * This starts true even on an instance built with the no-arg constructor, where every other
     * switch starts false.
     */
    private boolean isSoundEnabled = true;


    /**
     * A new object is returned on each call, so one caller's changes never reach another.
     */
    public static synchronized IncomingMessagesAlertsSettings getDefaultIncomingMessagesAlertsSettings() {
        IncomingMessagesAlertsSettings settings = new IncomingMessagesAlertsSettings();
        settings.setIncomingMessagesNotificationsEnabled(true);
        settings.setNotificationSoundURI(Uri.parse(Constants.APP_DEFAULT_NOTIFICATION_SOUND));
        settings.setVibrationEnabled(true);
        settings.setPhoneLEDIndicatorEnabled(true);
        settings.setPhoneLEDIndicator(DEFAULT_PHONE_LED_INDICATOR_COLOR);
        settings.setShowOnLockScreen(true);
        settings.setShowMessagePreview(true);
        settings.setSoundEnabled(true);
        return settings;
    }

    /**
     * Each flag column holds an integer, and only exactly 1 means on; any other value, such as 0,
     * 2 or -1, means off. An empty cursor, as judged by DataBaseHelper.isCursorEmpty, or any
     * exception while reading, yields the full defaults rather than a partly filled object.
     */
    public static synchronized IncomingMessagesAlertsSettings getFromCursor(Cursor c) {
        // The value is boxed so that each column value, after Integer.valueOf, can be compared
        // with equals.
        Integer enabledStatus = 1;
        try {
            if (!DataBaseHelper.isCursorEmpty(c)) {
                IncomingMessagesAlertsSettings settings = new IncomingMessagesAlertsSettings();
                settings.setIncomingMessagesNotificationsEnabled(
                        Integer.valueOf(c.getInt(c.getColumnIndex("notify_enabled")))
                                .equals(enabledStatus));
                // The stored string is turned into a Uri by AppUtil.getNotificationRingtoneUri
                // using the application context.
                settings.setNotificationSoundURI(AppUtil.getNotificationRingtoneUri(c.getString(c.getColumnIndex("sound_uri")), App.getContext()));
                settings.setVibrationEnabled(
                        Integer.valueOf(c.getInt(c.getColumnIndex("vibration")))
                                .equals(enabledStatus));

                settings.setPhoneLEDIndicatorEnabled(
                        Integer.valueOf(c.getInt(c.getColumnIndex("led_enabled")))
                                .equals(enabledStatus));
                // The color is read as a plain int with no flag test, so a stored Color.RED comes
                // back as that same int.
                settings.setPhoneLEDIndicator(
                        (c.getInt(c.getColumnIndex("led_color"))));

                settings.setShowOnLockScreen(
                        Integer.valueOf(c.getInt(c.getColumnIndex("show_on_lock_screen")))
                                .equals(enabledStatus));

                settings.setShowMessagePreview(
                        Integer.valueOf(c.getInt(c.getColumnIndex("show_message_preview")))
                                .equals(enabledStatus));

                settings.setSoundEnabled(
                        Integer.valueOf(c.getInt(c.getColumnIndex("sound_enabled")))
                                .equals(enabledStatus));

                return settings;
            }
        } catch (Exception e) {
            Log.e(IncomingMessagesAlertsSettings.class.getSimpleName(),
                    "getFromCursor",
                    e);
            // The exception is logged and replaced by the defaults, so callers never see a failure
            // from this method.
            return getDefaultIncomingMessagesAlertsSettings();
        }
        return getDefaultIncomingMessagesAlertsSettings();
    }

    public Uri getNotificationSoundURI() {
        return notificationSoundURI;
    }

    public int getPhoneLEDIndicator() {
        return phoneLEDIndicator;
    }

    public boolean isIncomingMessagesNotificationsEnabled() {
        return isIncomingMessagesNotificationsEnabled;
    }

    public boolean isPhoneLEDIndicatorEnabled() {
        return isPhoneLEDIndicatorEnabled;
    }

    public boolean isShowMessagePreview() {
        return isShowMessagePreview;
    }

    public boolean isShowOnLockScreen() {
        return isShowOnLockScreen;
    }

    public boolean isSoundEnabled() {
        return isSoundEnabled;
    }

    public boolean isVibrationEnabled() {
        return isVibrationEnabled;
    }

    /**
     * The settingsId is passed through unchanged to the helper, which decides where this object's
     * current values go.
     */
    public void saveInDb(int settingsId) {
        IncomingMessageSettingsDbHelper.saveIncomingMessageSettings(settingsId, this);
    }

    public void setIncomingMessagesNotificationsEnabled(boolean isIncomingMessagesNotificationsEnabled) {
        this.isIncomingMessagesNotificationsEnabled = isIncomingMessagesNotificationsEnabled;
    }

    public void setNotificationSoundURI(Uri notificationSoundURI) {
        this.notificationSoundURI = notificationSoundURI;
    }

    public void setPhoneLEDIndicator(int phoneLEDIndicator) {
        this.phoneLEDIndicator = phoneLEDIndicator;
    }

    public void setPhoneLEDIndicatorEnabled(boolean isPhoneLEDIndicatorEnabled) {
        this.isPhoneLEDIndicatorEnabled = isPhoneLEDIndicatorEnabled;
    }

    public void setShowMessagePreview(boolean isShowMessagePreview) {
        this.isShowMessagePreview = isShowMessagePreview;
    }

    public void setShowOnLockScreen(boolean isShowOnLockScreen) {
        this.isShowOnLockScreen = isShowOnLockScreen;
    }

    public void setSoundEnabled(boolean isSoundEnabled) {
        this.isSoundEnabled = isSoundEnabled;
    }

    public void setVibrationEnabled(boolean isVibrationEnabled) {
        this.isVibrationEnabled = isVibrationEnabled;
    }

}
