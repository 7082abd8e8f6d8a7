/*
 * Carries out system events whose action is the part after the "system" prefix. Exit and
 * CacheClear only broadcast, with the cache being cleared first. AccountStateChanged parses the
 * event body as a user, stores its info and disallowed rules, and broadcasts those rules. Alert
 * shows a title and message on the main thread, either as a dialog over the visible activity or as
 * a notification. Unknown actions are ignored.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;

public class SystemEventProcessor extends EventProcessor {

    public static final String CacheClear = "CacheClear";
    public static final String Alert = "Alert";
    public static final String Exit = "Exit";
    public static final String AccountStateChanged = "AccountStateChanged";

    public SystemEventProcessor(final String actionType, final JSONObject JSONObject) {
        super(actionType, JSONObject);
    }

    @Override
    public void processActionType() {
        final String actionType = this.actionType;
        // A null action throws NullPointerException here, not inside the switch.
        Objects.requireNonNull(actionType);
        switch (actionType) {
            case Exit:
                Broadcaster.sendLocalBroadCast("systemExit");
                break;
            case CacheClear:
                processSystemCacheClearEvent();
                break;
            case AccountStateChanged:
                final JSONObject eventObject = getEventObject();
                if (eventObject != null) {
                    try {
                        final SessionModule session = SessionModule.getSession();
                        // The whole event object is parsed as a user, and any parse failure is
                        // only logged.
                        final TMUser user = new TMUser(eventObject.toString()); // user entity from server
                        // Users with an id of zero or less are skipped, so a body without a valid
                        // id changes nothing.
                        if (user.getId() > 0) {
                            session.updateUserInfo(user);
                            final String[] disallowedRules = user.getDisallowedRules();
                            // The rules are stored in the session before being broadcast, so
                            // receivers see the same rules the session now holds.
                            session.updateUserDisallowedRules(disallowedRules);
                            Broadcaster.sendDisallowPermissions(disallowedRules);
                        }
                    } catch (InvalidUserSessionException e) {
                        // Without a session the update is dropped and only the stack trace is
                        // printed.
                        e.printStackTrace();
                    } catch (ResponseParsingException e) {
                        Log.e("SystemEventProcessor", "AccountStateChanged cannot parse " + e.getServerResponse());
                    }
                }
                break;
            case Alert:
                processAlertEvent();
                break;
            default:
                break;
        }
    }

    private void processAlertEvent() {
        if (eventObject != null) {
            final JSONObject jsonObject = getEventObject();
            if (jsonObject != null) {
                // The work is posted to the main looper because dialogs and the visible activity
                // must be handled on the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both fields are required; if either is missing, JSONException is
                            // logged and nothing is shown.
                            final String title = jsonObject.getString("title");
                            final String message = jsonObject.getString("message");

                            final Activity currentActivity = App.getContext().getVisibleActivity();
                            // With no visible activity, or one that is finishing, the alert
                            // becomes a system notification instead of a dialog.
                            if (currentActivity == null || currentActivity.isFinishing()) {
                                NotificationsManager.get().showNotificationForAlertEvent(App.getContext(), title, message);
                            } else {
                                final String ok = App.getContext().getString(R.string.ok);
                                Dialogs.showUppercaseDialogWithButton(currentActivity, title, message, ok, null);
                            }
                        } catch (JSONException e) {
                            Log.e("SystemEventProcessor", "processAlertEvent", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cached data is cleared before "systemCacheClear" is broadcast, so receivers reload from an
     * empty cache.
     */
    public static void processSystemCacheClearEvent() {
        SessionModule.clearCachedData();
        Broadcaster.sendLocalBroadCast("systemCacheClear");
    }
}
