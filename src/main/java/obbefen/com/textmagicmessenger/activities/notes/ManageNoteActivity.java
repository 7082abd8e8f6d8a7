/*
 * Creates a new note for a contact or edits an existing one. onCreate checks the session and
 * builds a multiline input. It reads the mode, the contact id and, in EDIT mode, the note id from
 * the Intent, then fills the input from the local database and from the server. Saving sends the
 * note to the server through NoteApi. Only after the server succeeds is the note written locally
 * through NotesHelper. That database result broadcasts a "note" change, opens NoteDetailsActivity
 * for a new note, and closes the screen. The save button is painted according to whether the input
 * is empty.
 */
package obbefen.com.textmagicmessenger.activities.notes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMContactNote;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.api.NoteApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class ManageNoteActivity extends BaseCancelableEditActivity {

    /**
     * CREATE or EDIT, taken from the "mode_key" extra; CREATE when that extra is absent.
     */
    private DisplayMode mode;
    private Integer contactId;
    /**
     * Set only in EDIT mode; in CREATE it stays null, so getBundleId returns -1.
     */
    private Integer editNoteId;
    /**
     * The server copy in EDIT mode, or the object built when saving. isDataWasChanged compares
     * against it, and the save callbacks write it locally.
     */
    private TMContactNote note;
    private UserAuth credentials;
    private EditableImageIconView noteContentView;
    /**
     * Result of the local load. It is kept so that saving can check whether the note exists
     * locally, and it is closed in onDestroy.
     */
    private Cursor noteCursor;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The save button is painted active whenever the input has any characters and inactive
            // when it is empty.
            paintSaveButtonByState(!TextUtils.isEmpty(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getBundleId() {
        return null == editNoteId ? -1 : editNoteId;
    }

    @Override
    public boolean isDataWasChanged() {
        String currentInputText = noteContentView.getTrimmedInputText();
        switch (mode) {
            case EDIT:
                if (null != note) {
                    String nodeText = note.getNoteText();
                    // The input is compared only with the server copy. If that copy has not
                    // arrived or its text is empty, no change is reported. For example, server
                    // text "hi" and input " hi " trim to equal strings, so the result is false.
                    return !TextUtils.isEmpty(nodeText) ? !nodeText.equals(currentInputText) : false;
                } else {
                    return false;
                }
            case CREATE:
                // In CREATE mode, any input that is not blank after trimming counts as a change.
                return !TextUtils.isEmpty(currentInputText);
            default:
                return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without valid credentials the session is cleared and the user is sent to login,
        // returning before any layout is set.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        setContentView(R.layout.manage_note);

        // The input starts empty, so the save button starts inactive.
        paintSaveButtonByState(false);

        noteContentView = (EditableImageIconView) findViewById(R.id.noteContentView);
        noteContentView.setTopMargin(14.333f);
        noteContentView.setHint(R.string.note_content);
        noteContentView.setLeftIconRes(R.drawable.notes_contact_icon);
        noteContentView.hideRightIcon();
        noteContentView.setInputTextMaxLength(getResources().getInteger(R.integer.note_content_max_length));
        noteContentView.createMultyline();
        noteContentView.setDescriptionToWrapContent();
        noteContentView.changeIconLayoutParams();
        noteContentView.addTextChangedListener(textWatcher);

        Intent i = getIntent();
        mode = i.hasExtra("mode_key") ? (DisplayMode) i.getSerializableExtra("mode_key") :
                DisplayMode.CREATE;
        contactId = getIntent().getIntExtra("obj_key", -1);
        // -1 means the "obj_key" extra was missing; without a contact the note cannot be saved, so
        // the screen closes with an error toast.
        if (contactId == -1) {
            App.showErrorToast();
            finish();
            return;
        }

        Analytics.Screen screenType;
        switch (mode) {
            case EDIT:
                try {
                    editNoteId = getIntent().getIntExtra("id_key", -1);
                } catch (Exception e) {
                    Log.e("ManageNoteActivity", e.getMessage());
                }
                // -1 means the "id_key" extra was missing, so there is no note to edit.
                if (editNoteId == -1) {
                    App.showErrorToast();
                    finish();
                    return;
                }

                // Both loads report through callbacks that call setNoteData. Whichever result
                // arrives later replaces the text shown first.
                loadNoteFromDb();
                loadNote();
                setBarTitle(R.string.edit_note);
                screenType = Analytics.Screen.Edit_note;
                break;
            case CREATE:
                setBarTitle(R.string.add_note);
                screenType = Analytics.Screen.New_note;
                break;
            default:
                App.showErrorToast();
                finish();
                return;
        }

        Analytics.trackScreen(this, screenType);
    }

    private void loadNote() {
        // The note id is passed twice: once through getBundleId and once explicitly as the note
        // id.
        NoteApi.getContactNote(getParentId(), getBundleId(),
                /*note id*/editNoteId, credentials.generateClientByData(), noteCallback);
    }

    private void loadNoteFromDb() {
        NotesHelper.get(editNoteId, contactId, dbCallback);
    }

    @Override
    public void onDestroy() {
        DataBaseHelper.closeCursor(noteCursor);
        credentials = null;
        createOrUpdateServerCallback = null;
        super.onDestroy();
    }

    private void setBarTitle(int titleId) {
        ((RegularTextView) findViewById(R.id.titleTextView)).setText(titleId);
    }

    private void setNoteData(String noteText) {
        noteContentView.setInputText(noteText);
        // Moves the cursor to the end of the inserted text.
        noteContentView.setSelection(noteContentView.getInputText().length());
    }

    private DbCallback<Cursor> dbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            noteCursor = cursor;
            // moveToFirst is false on an empty result, which leaves the input unchanged. The
            // cursor is stored either way for the check in onSaveButtonClicked.
            if (noteCursor != null && noteCursor.moveToFirst()) {
                setNoteData(noteCursor.getString(noteCursor.getColumnIndex("note")));
            }
        }
    };

    private TypicalServerCallback<TMContactNote> noteCallback = new TypicalServerCallback<TMContactNote>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMContactNote tmContactNote) {
            hideProgressDialog();
            note = tmContactNote;
            if (note != null) {
                // The input is not touched if the activity is already closing.
                if (!isFinishing()) {
                    setNoteData(note.getNoteText());
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, ManageNoteActivity.this);
        }
    };

    @Override
    public void onSaveButtonClicked() {
        String noteContent = noteContentView.getTrimmedInputText();
        // Trimmed blank content only shows a toast; no request is sent.
        if (TextUtils.isEmpty(noteContent)) {
            App.showToast(R.string.empty_note_notification);
            return;
        }

        switch (mode) {
            case EDIT:
                // If the server copy has not arrived but the local cursor holds a row, a note is
                // built from the known note and contact ids so saving can still go ahead. If there
                // is neither, nothing is saved.
                if (note == null && !DataBaseHelper.isCursorEmpty(noteCursor)) {
                    note = new TMContactNote(null);
                    note.setId(editNoteId);
                    note.setContactId(contactId);
                }
                if (null == note) {
                    return;
                }
                break;
            case CREATE:
                note = new TMContactNote(null);
                note.setContactId(contactId);
                break;
            default:
                return;
        }

        // The text is set only once the note object is settled for either mode.
        note.setNoteText(noteContent);
        NoteApi.createOrUpdateContactNote(getParentId(), getBundleId(), note, credentials.generateClientByData(),
                createOrUpdateServerCallback);
    }

    private TypicalServerCallback<Boolean> createOrUpdateServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            // Saving shows the dialog at once, while loading uses the delayed variant.
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean aBoolean) {
            hideProgressDialog();
            // The local database is written only after the server accepts the change, using the
            // same note object that was sent.
            NotesHelper.createOrUpdate(note, contactId, dbNoteSaveCallback);
        }

        @Override
        public void onError(AbstractBgTask task, String errorMsg, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMsg, errorCode, ManageNoteActivity.this);
        }
    };

    private DbCallback<Boolean> dbNoteSaveCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSuccess) {
            // The "note" broadcast goes out only when the local write succeeds. The screen still
            // closes and the toast still shows on failure.
            if (isSuccess) {
                Broadcaster.sendLocalBroadCast("note");
            }

            if (mode == DisplayMode.CREATE) {
                // The details screen gets the note id and contact id under the same keys this
                // activity reads.
                Intent detailsActivity = new Intent(ManageNoteActivity.this, NoteDetailsActivity.class);
                detailsActivity.putExtra("id_key", note.getId());
                detailsActivity.putExtra("obj_key", contactId);

                startActivity(detailsActivity);
            }

            finish();
            App.showToast(R.string.note_updated_notification);
        }
    };
}
