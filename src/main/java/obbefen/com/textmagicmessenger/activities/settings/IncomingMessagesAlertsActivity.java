/*
 * Shows and edits the incoming-message notification settings, writing each change straight to
 * NotificationsManager. The saved sound URI is loaded before the views are built because the sound
 * row's label is computed from it. If the Play Services check fails, the settings area is hidden
 * and its rows get no listeners. Otherwise the sound picker runs on a list of app ringtones plus
 * the app's default sound, sorted by name, with a no-sound entry at index 0. The fields
 * notificationUri, notificationRingtone and name are shared by the picker and the label code.
 * Preview playback is stopped before each new preview and in onDestroy.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.CommonFunctions;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.AppRingtone;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;
import obbefen.com.textmagicmessenger.views.settings.SettingItemArrow;
import obbefen.com.textmagicmessenger.views.settings.SettingsPaletteItem;
import obbefen.com.textmagicmessenger.views.settings.SettingsSwitchItem;

public class IncomingMessagesAlertsActivity extends BackToolBarActivity {

    /**
     * Ringtone built from notificationUri; it is rebuilt by processUriData after every URI change
     * and is used here only to read a title.
     */
    private Ringtone notificationRingtone;
    /**
     * The preview currently sounding. It is replaced on each tap in the picker and stopped in
     * onDestroy.
     */
    private Ringtone playingRingtone;
    private Uri notificationUri;
    /**
     * Names in the same order as the picker's ringtone list, so a dialog position indexes both
     * arrays alike.
     */
    private String[] ringtoneNames;
    private SettingItemArrow notificationSoundView;
    private LinearLayout ledIndicatorVisibilityArea;
    private LinearLayout NotificationVisibilityArea;
    private SettingsPaletteItem ledColorView;
    /**
     * Display name of the sound picked in this session. It is null until a pick is made, and once
     * set it overrides the ringtone's own title in the label.
     */
    private String name;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_messages_alerts_layout);

        // Must run before initViews, which ends by computing the sound label from
        // notificationRingtone.
        loadNotificationUri();

        initViews();
    }

    private void initViews() {
        final NotificationsManager notificationsManager = NotificationsManager.get();

        View v = getWindow().getDecorView();

        NotificationVisibilityArea = v.findViewById(R.id.incomingMessagesNotificationsVisibilityArea);
        SettingsSwitchItem enableNotificationsView = v.findViewById(R.id.incomingMessagesNotificationView);
        if(!NotificationsManager.checkPlayServices(true, IncomingMessagesAlertsActivity.this)){
            // INVISIBLE rather than GONE, so the hidden area still takes up layout space.
            NotificationVisibilityArea.setVisibility(View.INVISIBLE);
            enableNotificationsView.setSwitchEnabled(false);
            App.showToast(R.string.google_play_requires_notification);
        } else {

            final List<AppRingtone> appRingtones = CommonFunctions.getNotificationSounds(this);
            // The app default sound is appended before sorting, so it lands among the others by
            // name.
            appRingtones.add(new AppRingtone(Constants.APP_DEFAULT_NOTIFICATION_SOUND, getString(R.string.default_notification_sound)));
            Collections.sort(appRingtones, new Comparator<AppRingtone>() {
                @Override
                public int compare(AppRingtone o1, AppRingtone o2) {
                    return o1.name.compareTo(o2.name);
                }
            });
            // Inserted after the sort so the no-sound item always stays first. For example, Chime,
            // Beep and the default sound sort to Beep, Chime, default, and the final order is no
            // sound, Beep, Chime, default.
            appRingtones.add(0, AppRingtone.createNoSoundAppRington());
            // Filled only after the final ordering, which keeps the indices in step with
            // appRingtones.
            ringtoneNames = new String[appRingtones.size()];
            int i = 0;
            for (AppRingtone ringtone : appRingtones) {
                ringtoneNames[i++] = ringtone.name;
            }

            //Enable notifications switch
            enableNotificationsView.setChecked(notificationsManager.isIncomingMessagesNotificationsEnabled());
            NotificationVisibilityArea.setVisibility(enableNotificationsView.isChecked() ? View.VISIBLE : View.GONE);
            // The listener is attached only after setChecked, so loading the stored value does not
            // write it back.
            enableNotificationsView.setListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    NotificationVisibilityArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    NotificationsManager.get().setIncomingMessagesNotificationsEnabled(isChecked);
                }
            });

            //Notification sound
            notificationSoundView = v.findViewById(R.id.notificationSoundView);
            notificationSoundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preselect the saved sound; falls back to the first item when it is not in the list
                    int current = 0;
                    // When sound is off or no URI is saved, the dialog preselects index 0, the
                    // no-sound item.
                    if (NotificationsManager.get().isSoundEnabled() && notificationUri != null) {
                        int index = 0;
                        for (AppRingtone ringtone : appRingtones) {
                            // A saved URI matches either the bare ringtone URI or the URI with "/"
                            // and the id appended. For example, uri ".../media" with id "12"
                            // matches a saved ".../media/12".
                            if (ringtone.uri.equals(notificationUri.toString()) || (ringtone.uri + "/" + ringtone.id).equals(notificationUri.toString())) {
                                current = index;
                                break;
                            }
                            ++index;
                        }
                    }

                    Dialogs.showSimpleSelectDialogDialog(IncomingMessagesAlertsActivity.this,
                            getString(R.string.notification_sound),
                            ringtoneNames,
                            current,
                            new NotificationDialogListener() {
                                @Override
                                public void onAccepted(int value) {
                                    // value is a dialog position, which is also the appRingtones
                                    // index because ringtoneNames shares that order.
                                    AppRingtone ringtone = appRingtones.get(value);

                                    // Choosing no sound only switches sound off. notificationUri
                                    // and name are left unchanged.
                                    if (ringtone.isNoSoundItem()) {
                                        applyNoSoundSettings();
                                        return;
                                    }

                                    // Builds the URI in the same two forms that the preselection
                                    // loop matches against.
                                    if (ringtone.id == null) {
                                        notificationUri = Uri.parse(ringtone.uri);
                                    } else {
                                        notificationUri = Uri.parse(ringtone.uri + "/" + ringtone.id);
                                    }
                                    // Remembered so the label shows the list name rather than the
                                    // Ringtone title.
                                    name = ringtone.name;
                                    saveNotificationUri();
                                }

                                @Override
                                public void onCanceled() {

                                }
                            },
                            new PositionClickListener() {
                                @Override
                                public void onClick(int position) {
                                    AppRingtone ringtone = appRingtones.get(position);

                                    // Tapping the no-sound entry plays nothing.
                                    if (ringtone.isNoSoundItem()) return;

                                    Uri u = null;
                                    if (ringtone.id == null) {
                                        u = Uri.parse(ringtone.uri);
                                    } else {
                                        u = Uri.parse(ringtone.uri + "/" + ringtone.id);
                                    }
                                    try {
                                        // The previous preview is stopped first so previews never
                                        // overlap.
                                        releasePlayingRingtone();
                                        playingRingtone = RingtoneManager.getRingtone(IncomingMessagesAlertsActivity.this, u);
                                        playingRingtone.play();
                                    } catch (Throwable e) {
                                        App.showToast(R.string.cannot_play_ringtone);
                                        Log.e("IncomingMessagesAlertsActivity", "play ringtone", e);
                                    }
                                }
                            }
                    );
                }
            });
            // Sets the initial label from the URI loaded in onCreate.
            updateNotificationRingtoneNameInView();


            //Vibration
            SettingsSwitchItem vibrationView = v.findViewById(R.id.VibrationView);
            vibrationView.setChecked(notificationsManager.isVibrationEnabled());
            vibrationView.setListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    NotificationsManager.get().setVibrationEnabled(isChecked);
                }
            });

            //Led indicator
            ledIndicatorVisibilityArea = v.findViewById(R.id.ledIndicatorVisibilityArea);
            SettingsSwitchItem ledIndicatorView = v.findViewById(R.id.LedIndicatorView);
            ledIndicatorView.setChecked(notificationsManager.isPhoneLEDIndicatorEnabled());
            // The LED colour area is shown only while the LED switch is on, both at start and
            // after each toggle.
            ledIndicatorVisibilityArea.setVisibility(ledIndicatorView.isChecked() ? View.VISIBLE : View.GONE);
            ledIndicatorView.setListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ledIndicatorVisibilityArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    NotificationsManager.get().setPhoneLEDIndicatorEnabled(isChecked);
                }
            });

            ledColorView = v.findViewById(R.id.LedColorView);
            ledColorView.setColorValue(notificationsManager.getPhoneLEDIndicator());
            ledColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores whatever colour the palette item holds at the moment of the click.
                    NotificationsManager.get().setPhoneLEDIndicator(ledColorView.getColorValue());
                }
            });

            //Show on lock screen
            SettingsSwitchItem showOnLockScreenView = v.findViewById(R.id.showOnLockScreenView);
            showOnLockScreenView.setChecked(notificationsManager.isShowOnLockScreen());
            showOnLockScreenView.setListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    NotificationsManager.get().setShowOnLockScreen(isChecked);
                }
            });

            //Show message preview
            SettingsSwitchItem showMessagePreview = v.findViewById(R.id.showMessagePreviewView);
            showMessagePreview.setChecked(notificationsManager.isShowMessagePreview());
            showMessagePreview.setListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    NotificationsManager.get().setShowMessagePreview(isChecked);
                }
            });
        }
    }

    private void loadNotificationUri() {
        // The result may be null, and processUriData turns a null URI into a null ringtone.
        notificationUri = NotificationsManager.get().getNotificationSoundUri();
        processUriData();
    }

    private void processUriData() {
        // A null URI gives a null ringtone, which the label code shows as "None".
        notificationRingtone = notificationUri != null ? RingtoneManager.getRingtone(this, notificationUri) : null;
    }

    private void releaseNotificationRingtone() {
        // Stopping and then nulling the field makes repeated calls harmless.
        if (notificationRingtone != null) {
            notificationRingtone.stop();
            notificationRingtone = null;
        }
    }

    private void releasePlayingRingtone() {
        if (playingRingtone != null) {
            playingRingtone.stop();
            playingRingtone = null;
        }
    }

    private void saveNotificationUri() {
        // Persists the new URI, then rebuilds the ringtone and refreshes the label. The label
        // reads the new ringtone, so this order matters.
        NotificationsManager.get().setNotificationSoundURI(notificationUri, true);
        processUriData();
        updateNotificationRingtoneNameInView();
    }

    private void updateNotificationRingtoneNameInView() {
        // The label has three outcomes: the no-sound text when sound is disabled, "None" when
        // sound is on but no ringtone was resolved, and otherwise a title.
        if (NotificationsManager.get().isSoundEnabled()) {
            if (notificationRingtone != null) {
                // The local name shadows the field. Both are kept because the field wins when it
                // is set.
                String name = notificationRingtone.getTitle(this);
                if (name == null) {
                    name = getString(R.string.default_notification_sound);
                } else {
                    if (this.name == null) {
                        //Check if is default sound
                        File file = new File(Constants.APP_DEFAULT_NOTIFICATION_SOUND);
                        // notificationUri is non-null here, because notificationRingtone is only
                        // built from a non-null URI.
                        String path = notificationUri.getPath();
                        // Compares by suffix. For example, a file at /x/app/sound.mp3 and a URI
                        // path of /app/sound.mp3 match, so the default-sound label is shown.
                        if (file.getAbsolutePath().endsWith(path)) {
                            name = getString(R.string.default_notification_sound);
                        }
                    }
                }

                notificationSoundView.setDescriptionText(this.name != null ? this.name : name);
            } else {
                notificationSoundView.setDescriptionText("None");
            }
        } else {
            notificationSoundView.setDescriptionText(AppRingtone.NO_SOUND_CONSTANT_DATA);
        }
    }

    @Override
    public int getBundleId() {
        // Reuses the parent's id instead of an id of its own.
        return getParentId();
    }

    @Override
    public void onDestroy() {
        // Both ringtones are stopped before the base class tears down the activity.
        releasePlayingRingtone();
        releaseNotificationRingtone();
        super.onDestroy();
    }

    //No audio settings
    private void applyNoSoundSettings() {
        // Turns sound off but leaves the stored URI untouched, then shows the no-sound label.
        NotificationsManager.get().setSoundEnabled(false);
        updateNotificationRingtoneNameInView();
    }
}
