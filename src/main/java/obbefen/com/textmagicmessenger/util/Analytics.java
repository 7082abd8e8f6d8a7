/*
 * Lazily creates one shared FirebaseAnalytics instance and reports which screen an activity shows,
 * using the Screen constant names as screen names.
 */
package obbefen.com.textmagicmessenger.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Volatile so that the double-checked locking in get sees a fully built instance once another
     * thread has published it.
     */
    private static volatile FirebaseAnalytics mFirebaseAnalytics;

    private static FirebaseAnalytics get(Context context) {
        // The field is read once into a local for the fast path; it is checked again inside the
        // lock because another thread may have created the instance in between.
        FirebaseAnalytics firebaseAnalytics = mFirebaseAnalytics;
        if (firebaseAnalytics == null) {
            synchronized (Analytics.class) {
                firebaseAnalytics = mFirebaseAnalytics;
                if (firebaseAnalytics == null) {
                    mFirebaseAnalytics = firebaseAnalytics = FirebaseAnalytics.getInstance(context);

                }
            }
        }
        return firebaseAnalytics;
    }


    public static void trackScreen(Activity activity, Screen screen) {
        // Any exception from the lookup or the report is logged and swallowed, so tracking does
        // not interrupt the calling activity.
        try {
            get(activity.getApplicationContext()).setCurrentScreen(activity, screen.name(), null);
        } catch (Exception e) {
            Log.e("Analytics", "trackScreen", e);
        }
    }

    /**
     * Each constant's name() is sent as is, so renaming a constant changes the screen name that is
     * reported.
     */
    public enum Screen {
        Login, Open_chats, Closed_chats, Contacts, Lists, Templates, Home, New_message
        , Chat_details, Contact_details, List_details, Template_details, Chat_settings
        , New_contact, Edit_contact, New_list, Edit_list, New_template, Edit_template
        , Edit_account, Account_details, Sent, Message_details, Received_details
        , Scheduled_details, Received, Pending_scheduled, Completed_scheduled, Settings
        , Sender_settings, Custom_fields, New_custom_field, Edit_custom_field, Custom_field_details, Change_password
        , Blocked_list, Messaging_data, Notes, Note_details, Edit_note, New_note, Help
    }
}
