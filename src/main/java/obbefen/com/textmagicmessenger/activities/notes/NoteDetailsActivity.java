/*
 * Shows one contact note (author, text with tappable links, creation time) and offers edit and
 * delete actions. onCreate reads the note and contact ids from the intent and gets session
 * credentials. It then asks the local database (dbCallback) and the server (loadNoteCallback) for
 * the note, and both paths end in setDataToViews. A local broadcast receiver marks the screen
 * stale and reloads from the server on network restore or retry; onStart reloads when the stale
 * flag is set. Deletion runs through a confirmation dialog and NoteApi, then broadcasts "note" and
 * closes the screen.
 */
package obbefen.com.textmagicmessenger.activities.notes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMContactNote;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.Date;

import androidx.core.content.ContextCompat;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.UrlClickableSpan;
import obbefen.com.textmagicmessenger.net.api.NoteApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ClickableMovementMethod;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;
import obbefen.com.textmagicmessenger.views.IconDetailItemView;

public class NoteDetailsActivity extends BackToolBarActivity {

    private static final String TAG = "NoteDetailsActivity";

    /**
     * Read once in onCreate; every server call builds a new RestClient from them, so loading and
     * deleting rely on onCreate having passed the session check.
     */
    private UserAuth credentials;
    private TextView noteUpdatedTextView, noteTitleTextView, noteDescriptionTextView;
    private ClickableMovementMethod clickableMovementMethod = new ClickableMovementMethod();

    /**
     * Come from the intent extras "id_key" and "obj_key", where -1 means absent; onCreate finishes
     * the activity in that case, so later code treats both as real ids.
     */
    private Integer noteId, contactId;
    /**
     * Last note returned by the server, or null until a server load succeeds with a note; the
     * delete action builds a minimal one from the ids while it is still null.
     */
    private TMContactNote note;
    /**
     * isNeedRefresh is set by every received broadcast and cleared when a server load ends either
     * way; isDataLoading is true only between onStarted and the end of loadNoteCallback, which
     * keeps onStart from starting a second request.
     */
    private boolean isNeedRefresh, isDataLoading;

    /**
     * For the author it uses the full name built from first and last name, falling back to the
     * user name when that is empty. An empty cursor leaves the views untouched, and the cursor is
     * closed in both cases.
     */
    private DbCallback<Cursor> dbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                String noteText = cursor.getString(cursor.getColumnIndex("notes_note"));
                String userName = cursor.getString(cursor.getColumnIndex("users_user_name"));
                String firstName = cursor.getString(cursor.getColumnIndex("users_first_name"));
                String lastName = cursor.getString(cursor.getColumnIndex("users_last_name"));
                String fullName = AppUtil.getFullName(firstName, lastName);
                fullName = !TextUtils.isEmpty(fullName) ? fullName : userName;

                long createdAt = cursor.getLong(cursor.getColumnIndex("notes_created_at"));
                setDataToViews(noteText, fullName, createdAt);
            }

            DataBaseHelper.closeCursor(cursor);
        }
    };

    /**
     * All three registered actions mark the screen stale. Network restore and retry reload from
     * the server at once. A "note" change is passed on as "c_changed" with contactId, and its
     * reload is left to onStart.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isNeedRefresh = true;

            // Each broadcast marks the screen stale here, before the switch, so a "note" event
            // reaching a stopped screen still triggers both reloads the next time onStart runs.
            switch (intent.getAction()) {
                case "net_restored":
                case "retry_load":
                    loadNote();
                    break;

                case "note":
                    Broadcaster.sendLocalBroadCast("c_changed", contactId);
                    break;
            }
        }
    };

    /**
     * onStarted shows a delayed progress dialog. A null result hides the dialog and leaves the
     * views showing the database data. onError clears both flags and delegates to the shared
     * server error dialog, so onStart will not retry until another broadcast arrives.
     */
    private TypicalServerCallback<TMContactNote> loadNoteCallback = new TypicalServerCallback<TMContactNote>() {

        @Override
        public void onStarted(AbstractBgTask task) {
            isDataLoading = true;
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMContactNote result) {
            isDataLoading = false;
            isNeedRefresh = false;
            hideProgressDialog();

            note = result;
            if(note != null) {
                TMUser user = note.getUser();
                // A missing user gives an empty author, which setDataToViews shows as a blank
                // title.
                String userName = user != null ? user.getAvailableUserName() : "";

                // -1 means "no date"; it stays -1 when createdAt is empty or parseServerTime
                // throws, and setDataToViews then clears the date text.
                long createDate = -1;
                try {
                    String updated = note.getCreatedAt();
                    if(!TextUtils.isEmpty(updated)) {
                        createDate = AppUtil.parseServerTime(updated);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse note date", e);
                }

                setDataToViews(note.getNoteText(), userName, createDate);
            }

        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
            isNeedRefresh = false;
            isDataLoading = false;

            AppUtil.defaultDialogBehaviorOnServerError(message, code, NoteDetailsActivity.this);
        }


    };

    /**
     * A false result counts as failure: the progress dialog is hidden, a server error toast is
     * shown, and the screen stays open. On true it broadcasts "note" so listeners reload, then
     * shows a toast and finishes.
     */
    private TypicalServerCallback<Boolean> deleteServerCallback = new TypicalServerCallback<Boolean>() {

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if(result){
                Broadcaster.sendLocalBroadCast("note");
                hideProgressDialog();
                App.showToast(R.string.note_deleted_notification);
                finish();
            }else{
                hideProgressDialog();
                App.showServerErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int code) {
           AppUtil.defaultDialogBehaviorOnServerError(message, code, NoteDetailsActivity.this);
        }

    };


    /**
     * Returns -1 while noteId is unset; it is passed with getParentId to every NoteApi call here.
     */
    @Override
    public int getBundleId() {
        return noteId != null ? noteId : -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // getIntExtra returns the -1 default when an extra is missing, which the check below
            // catches.
            noteId =  getIntent().getIntExtra("id_key",-1);
            contactId = getIntent().getIntExtra("obj_key",-1);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }

        // Returning here skips the layout, the credentials and the receiver registration, so none
        // of the later code may rely on them.
        if(noteId == -1 || contactId == -1) {
            App.showErrorToast();
            this.finish();
            return;
        }

        // With an invalid session the user is sent to login, and the method returns before any
        // view or load is set up.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        setContentView(R.layout.note_details);
        initViews();

        // Both requests are issued together and each callback overwrites the views, so whichever
        // finishes later decides what is shown.
        loadNoteFromDb();
        loadNote();

        // Registration comes after the first loads, so only broadcasts arriving from now on mark
        // the screen for refresh.
        Broadcaster.registerReceiver(receiver, new String[]{"note", "net_restored", "retry_load"});
        Analytics.trackScreen(this, Analytics.Screen.Note_details);
    }


    private void initViews() {
        View item = getWindow().getDecorView();

        noteTitleTextView = item.findViewById(R.id.noteTitleTextView);
        noteUpdatedTextView = item.findViewById(R.id.noteUpdatedTextView);
        noteDescriptionTextView = item.findViewById(R.id.noteDescriptionTextView);

        // Edit opens ManageNoteActivity with the same ids; after a save, the "note" broadcast sets
        // isNeedRefresh, and onStart reloads when this screen comes back.
        IconDetailItemView editLayout = item.findViewById(R.id.editNoteSection);
        IconDetailItemView deleteLayout = item.findViewById(R.id.deleteNoteSection);

        editLayout.setTitleText(R.string.edit_note);
        editLayout.setIconRes(R.drawable.edit_icon);
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteDetailsActivity.this, ManageNoteActivity.class);
                intent.putExtra("mode_key", DisplayMode.EDIT);
                intent.putExtra("id_key", noteId);
                intent.putExtra("obj_key", contactId);
                startActivity(intent);
            }
        });

        deleteLayout.setTitleText(R.string.delete_note);
        deleteLayout.setIconRes(R.drawable.delete_item_icon);
        deleteLayout.changeTextViewColor(CachedValues.getDefaultRedColor());
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showUppercaseAlertDialog(NoteDetailsActivity.this,
                        R.string.delete_confirmation,
                        R.string.delete_note_message,
                        R.string.delete,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The client is built when the user confirms the dialog, using the
                        // credentials kept from onCreate.
                        RestClient client = credentials.generateClientByData();

                        // If no server copy has loaded yet, a note carrying only its id and
                        // contact id is built, so deletion still works with database data alone.
                        if(note == null && noteId != -1) {
                            note = new TMContactNote(client);
                            note.setId(noteId);
                            note.setContactId(contactId);
                        }
                        if(note != null) {
                            NoteApi.deleteContactNote(getParentId(),
                                    getBundleId(),
                                    note,
                                    client,
                                    deleteServerCallback);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        credentials = null;
        loadNoteCallback = null;
        deleteServerCallback = null;
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The database reload always runs on a refresh, but a server request is only started when
        // none is in flight.
        if(isNeedRefresh) {
            loadNoteFromDb();
            if(!isDataLoading)
                loadNote();
        }
    }


    private void loadNote() {
        RestClient restClient = credentials.generateClientByData();
        NoteApi.getContactNote(getParentId(), getBundleId(), noteId, restClient, loadNoteCallback);
    }

    private void loadNoteFromDb() {
        NotesHelper.getNoteWithUserData(noteId, contactId, dbCallback);
    }

    /**
     * Shared by the database and server paths, so it fully replaces what an earlier call showed.
     */
    private void setDataToViews(String noteText, String noteAuthor, long created) {
        // An empty author sets an empty title rather than keeping an older one.
        if (!TextUtils.isEmpty(noteAuthor)) {
            noteTitleTextView.setText(noteAuthor);
        } else {
            noteTitleTextView.setText("");
        }

        // Each link gets a clickable span that opens the browser plus a link-coloured span over
        // its first occurrence in the text; for link "a.io" in "see a.io", startIndex is 4 and
        // endIndex is 8.
        String[] links = TextFormatter.extractLinks(noteText);
        if(links.length > 0) {
            int color = ContextCompat.getColor(App.getContext(), R.color.link_color);
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(noteText);
            for (String l : links) {
                UrlClickableSpan span = new UrlClickableSpan(l) {
                    @Override
                    public void onClick(View view) {
                        AppUtil.startBrowser(NoteDetailsActivity.this, getUrl());
                    }
                };
                int startIndex = noteText.indexOf(l);
                int endIndex = startIndex + l.length();
                spBuilder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spBuilder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noteDescriptionTextView .setText(spBuilder);
                // Spans only receive taps when the TextView has a movement method such as this
                // one.
                noteDescriptionTextView .setMovementMethod(clickableMovementMethod);
            }

        }else{
            noteDescriptionTextView.setText(noteText);
        }

        // Stays null when created is -1 or formatting throws, which clears the date view.
        String timeString = null;
        if(created != -1) {
            try {
                timeString = DateFormatter.get().getDateMonthYearTimeFormat(false).format(new Date(created));
            }catch (Exception e) {
                Log.e(TAG, "parse create note time", e);
            }
        }
        noteUpdatedTextView.setText(timeString);

    }


}
