/*
 * Shows the notes of one contact, identified by the "id_key" extra, in a list that is filled from
 * the local database and refreshed from the server. A server fetch (loadContactNotes →
 * notesCallback) hands the returned list to NotesHelper.resetNotes, whose callback reloads the
 * database cursor (loadNotesFromDb → notesDbCallback → adapter). The isLoading flag is shared by
 * the fetch, delete and refresh paths so that only one network load runs at a time. Long-click or
 * the edit menu switches to SELECTION mode, where rows toggle selection and a confirmed delete
 * goes to the server first (deleteCallback) and then to the database (dbDeletionCallback). A local
 * broadcast receiver triggers reloads when notes, the contact or the network change.
 */
package obbefen.com.textmagicmessenger.activities.notes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obbefen.sdk.resource.instance.TMContactNote;

import java.util.List;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.adapters.cursors.NotesCursorAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.EndAnimationListener;
import obbefen.com.textmagicmessenger.interfaces.OnHyperlinkClickListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.NoteApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.EmptyPageView;
import obbefen.com.textmagicmessenger.views.MissingConnectionView;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

/**
 * The toolbar field and methods such as getParentId, hideProgressDialog and
 * attachCoordinatorLayoutForSnackBar are not declared here, so they come from BackToolBarActivity
 * or its ancestors.
 */
public class NotesActivity extends BackToolBarActivity {

    private static final String TAG = "NotesActivity";

    private EmptyPageView listEmptyView;
    private ProgressBarView progressBarView;
    private SwipeRefreshLayout swipeContainer;

    private NotesCursorAdapter adapter;

    private Cursor notesCursor;
    private FloatingActionButton addNoteButton;
    private MissingConnectionView missingConnectionView;

    /**
     * Boxed Integer; -1 is the default used when the intent carries no "id_key" extra, and
     * onCreate finishes on that value.
     */
    private Integer contactId;
    private UserAuth credentials;

    /**
     * Drives which menu is inflated, the toolbar title, what a row click does and whether the add
     * button is shown.
     */
    private DisplayMode mode = DisplayMode.NORMAL;

    /**
     * Set after a successful fetch when the server's note count differs from the adapter's count,
     * and consumed once in saveNotesCallback. Example: 3 notes displayed, server returns 5, so the
     * flag is true and one "r_notes_db" broadcast follows the save.
     */
    private boolean isThrowReloadNotesCallbackOnSave = false;
    /**
     * True while a server request is in flight. It blocks pull-to-refresh and further
     * loadContactNotes calls, and keeps updateEmptyViews from showing the empty page mid-load.
     */
    private boolean isLoading;

    /**
     * Receives the cursor from NotesHelper.getNotesWithUserData. The cursor is kept in notesCursor
     * because getNoteId reads it directly and onDestroy closes it.
     */
    private DbCallback<Cursor> notesDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor cursor) {
            // Results can arrive after finish. Views are left untouched then and the cursor is closed.
            if (!isFinishing()) {
                NotesActivity.this.notesCursor = cursor;
                NotesActivity.this.adapter.changeCursor(cursor);
                // Menu item visibility in NORMAL mode depends on the item count
                // (onPrepareOptionsMenu), so the menu is rebuilt after each new cursor.
                supportInvalidateOptionsMenu();
                updateTitle();
                updateEmptyViews();
            } else {
                DataBaseHelper.closeCursor(cursor);
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignore broadcasts sent by this activity itself
            if (Broadcaster.getSenderHashCode(intent) == NotesActivity.this.hashCode()) return;

            final String action =intent.getAction();
            Objects.requireNonNull(action);
            switch (action) {
                case "note":
                    // The notes reload first, then a "c_changed" broadcast is sent tagged with
                    // this activity's hash code, so this receiver's own echo is dropped by the
                    // check above.
                    loadContactNotes();
                    Broadcaster.sendLocalBroadCast("c_changed", contactId, NotesActivity.this.hashCode());
                    break;
                case "c_changed":
                // These actions only reload. loadContactNotes drops the call if a fetch is already
                // running.
                case "net_restored":
                case "retry_load":
                    loadContactNotes();
                    break;
            }
        }
    };

    private TypicalServerCallback<List<TMContactNote>> notesCallback =
            new TypicalServerCallback<List<TMContactNote>>() {
            @Override
            public void onError(AbstractBgTask task, String error, int code) {
                // The flag is cleared before the finishing check, so it is reset even when the
                // views are no longer touched.
                isLoading = false;
                if (!isFinishing()) {
                    progressBarView.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    checkConnection(error, code);
                }
            }

            @Override
            public void onStarted(AbstractBgTask task) {
                // isLoading is already true from loadContactNotes. The progress bar is shown only
                // under the conditions checked in showProgressBarView.
                hideMissingConnectionView();
                hideEmptyView();
                isLoading = true;
                showProgressBarView();
            }

            @Override
            public void onSuccess(AbstractBgTask task, List<TMContactNote> notes) {
                isLoading = false;
                if (!isFinishing()) {
                    processNotes(notes);
                    // Compared against the count still shown, before resetNotes and the reload
                    // replace the cursor.
                    isThrowReloadNotesCallbackOnSave = notes.size() != adapter.getAdapterCount();
                }
            }
        };

    /**
     * Runs after the server list has been stored. isSuccess is not checked, so the list is
     * reloaded from the database whether or not the save succeeded.
     */
    private DbCallback<Boolean> saveNotesCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSuccess) {
            progressBarView.setVisibility(View.GONE);
            if (isThrowReloadNotesCallbackOnSave) {
                isThrowReloadNotesCallbackOnSave = false;
                Broadcaster.sendLocalBroadCast("r_notes_db");
            }
            loadNotesFromDb();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load does nothing here. The spinner is then stopped
                // by that load's own callbacks, through updateEmptyViews or onError.
                if (!isLoading && !isFinishing()) loadContactNotes();
            }
        };

    private TypicalServerCallback<Boolean> deleteCallback =
            new TypicalServerCallback<Boolean>() {
            @Override
            public void onError(AbstractBgTask task, String error, int code) {
                isLoading = false;
                hideProgressDialog();
                swipeContainer.setRefreshing(false);
                checkConnection(error, code);
            }

            @Override
            public void onStarted(AbstractBgTask task) {
                hideMissingConnectionView();
                isLoading = true;
                showProgressBarView();
            }

            @Override
            public void onSuccess(AbstractBgTask task, Boolean isSuccess) {
                // Server deletion succeeded, so the same deletion is mirrored locally. Select-all
                // mode uses deleteAllNotes; otherwise only the selected ids are removed.
                // dbDeletionCallback then finishes the job.
                if (isSuccess) {
                    if (adapter.isSelectAllMode()) {
                        NotesHelper.deleteAllNotes(dbDeletionCallback);
                    } else {
                        NotesHelper.deleteNotesByIds(adapter.getSelectedIds(), dbDeletionCallback);
                    }
                } else {
                    App.showErrorToast();
                }
                hideProgressDialog();
                // isLoading is cleared only after the local deletion has been scheduled.
                isLoading = false;
            }
        };

    private DbCallback<Boolean> dbDeletionCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean isSuccess) {
            if (isSuccess) {
                // Plural text unless exactly one note was individually selected. For example,
                // select-all or 3 selected gives the plural; 1 selected gives the singular. The
                // selection is read here, before resetSelection below clears it.
                App.showToast(adapter.isSelectAllMode() ||
                        adapter.getSelectedCount() != 1 ?
                        R.string.notes_deleted_notification :
                        R.string.note_deleted_notification);

                Broadcaster.sendLocalBroadCast("c_changed", contactId);
                if (!isFinishing()) {
                    adapter.resetSelection();
                    // Returning to NORMAL mode also restores the add button and the toolbar title.
                    // The following loadNotesFromDb drops the deleted rows from the list.
                    switchMode(DisplayMode.NORMAL, true);
                    loadNotesFromDb();
                }
            } else {
                App.showErrorToast();
            }
        }
    };

    @Override
    public int getBundleId() {
        // Both getParentId and getBundleId are passed to every NoteApi call, so they carry the
        // same value.
        return getParentId();
    }

    @Override
    public void onBackPressed() {
        backBehavior();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes);
        try {
            // getIntExtra returns -1 when the extra is absent.
            contactId = getIntent().getIntExtra("id_key", -1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // Without a contact nothing can be loaded, so the activity closes before any views or
        // requests are set up.
        if (contactId == -1) {
            App.showErrorToast();
            finish();
            return;
        }

        try {
            // The credentials build the client for every NoteApi call. If the session is invalid,
            // the method returns before initViews, so adapter stays null, which onDestroy checks
            // for.
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        // Views and the adapter must exist before either load starts, because both callbacks write
        // to them. The cached list is requested first so it can appear while the server fetch
        // runs.
        initViews();
        loadNotesFromDb();
        loadContactNotes();
        Broadcaster.registerReceiver(broadcastReceiver, new String[] {
                "note",
                "c_changed",
                "net_restored",
                "retry_load"
        });
        Analytics.trackScreen(this, Analytics.Screen.Notes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // supportInvalidateOptionsMenu, called from switchMode and the data callbacks, re-runs
        // this, so the menu follows the current mode.
        switch (mode) {
            case SELECTION:
                getMenuInflater().inflate(R.menu.selectable_delete_menu, menu);
                break;
            default:
                getMenuInflater().inflate(R.menu.edit, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        credentials = null;
        notesCallback = null;
        deleteCallback = null;
        // The cursor owned by the adapter and this field is released here, together with the
        // receiver registration made in onCreate.
        DataBaseHelper.closeCursor(notesCursor);
        Broadcaster.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        if (adapter != null) adapter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                backBehavior();
                return true;

            case R.id.edit:
                switchMode(DisplayMode.SELECTION, true);
                return true;

            case R.id.selectAll:
                selectedBehavior();
                return true;

            case R.id.deleteMenu:
                showDeleteDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mode == DisplayMode.SELECTION) {
            MenuItem item = menu.findItem(R.id.deleteMenu);
            if (item != null) {
                // Delete is disabled and tinted only when no row is selected and select-all is
                // off. Select-all enables it even with zero individually selected ids.
                if (getSelectedCount() <= 0 && (adapter == null || !adapter.isSelectAllMode())) {
                    item.setEnabled(false);
                    ColorFilter filter = new PorterDuffColorFilter(CachedValues.getDisabledBlueColor(),
                            PorterDuff.Mode.MULTIPLY);
                    DrawUtil.applyColorFilterToMenuIcon(item, filter);
                } else {
                    DrawUtil.applyColorFilterToMenuIcon(item, null);
                    item.setEnabled(true);
                }
            }
        }
        else {
            // In NORMAL mode every item, edit included, is hidden while the list is empty, so
            // selection mode cannot be entered with no notes.
            boolean isVisibleMenu = adapter != null && adapter.getItemCount() > 0;
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(isVisibleMenu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void selectedBehavior() {
        // Toggles select-all. notifyAdapter redraws the rows, and the title and delete-item state
        // are refreshed to match.
        adapter.selectAll(!adapter.isSelectAllMode());
        adapter.notifyAdapter();
        updateTitle();
        supportInvalidateOptionsMenu();
    }

    private void backBehavior() {
        // In selection mode, back leaves selection instead of closing the screen.
        if (mode == DisplayMode.NORMAL) finish();
        else switchMode(DisplayMode.NORMAL, true);
    }

    private void checkConnection(final String error, final int code) {
        if (!isFinishing()) {
            NetworkStateListener.getNetworkState(new ResultCallback<NetworkState>() {
                @Override
                public void onResult(NetworkState state) {
                    if (!isFinishing()) {
                        // The missing-connection view replaces the list only when nothing is
                        // displayed. The server error dialog appears only if the device reports a
                        // connection, so offline failures show just the view.
                        if (adapter.getItemCount() == 0) showMissingConnectionView();
                        else hideMissingConnectionView();
                        if (state == NetworkState.Connected) {
                            AppUtil.defaultDialogBehaviorOnServerError(error, code, NotesActivity.this);
                        }
                    }
                }
            });
        }

    }

    private void clickBehaviorInSelectMode(int position, boolean updateToolbar) {
        TMContactNote note = adapter.getAdapterItem(position);

        // Toggles the note's id in the adapter's selection. notifyItemChanged redraws only that
        // row.
        if (adapter.isSelectedId(note.getId())) adapter.removeSelectedId(note.getId());
        else adapter.setSelectedItem(note.getId(), note);
        adapter.setClickedPosition(position);

        adapter.notifyItemChanged(position);
        if (updateToolbar) {
            updateTitle();
            supportInvalidateOptionsMenu();
        }
    }

    private void deleteMarkedItems() {
        // Select-all deletes every note of the contact on the server; otherwise only the selected
        // ids are sent.
        if (adapter.isSelectAllMode()) {
            NoteApi.deleteAllContactNotes(getParentId(), getBundleId(),
                    contactId, credentials.generateClientByData(), deleteCallback);
        } else {
                NoteApi.deleteContactNotes(getParentId(), getBundleId(),
                        adapter.getSelectedIds(),
                        contactId, credentials.generateClientByData(), deleteCallback);
        }
    }

    private int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    /**
     * Returns -1 when the cursor is null, the position is outside the cursor, or reading the
     * "notes_note_id" column throws. The click handler ignores -1.
     */
    private int getNoteId(int position) {
        try {
            if (notesCursor != null && notesCursor.moveToPosition(position)) {
                return notesCursor.getInt(notesCursor.getColumnIndex("notes_note_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void hideEmptyView() {
        if (listEmptyView != null && listEmptyView.getVisibility() != View.GONE) {
            listEmptyView.setVisibility(View.GONE);
        }
    }

    private void hideMissingConnectionView() {
        missingConnectionView.setVisibility(View.GONE);
    }

    private void initViews() {
        View rootView = getWindow().getDecorView();
        listEmptyView = rootView.findViewById(R.id.universalEmptyView);
        listEmptyView.setHeaderText(R.string.notes_empty_header);
        listEmptyView.setDescriptionText(R.string.notes_empty_description);
        listEmptyView.loadEmptyImageResource(R.drawable.empty_notes_icon);
        listEmptyView.applyTopMargin();
        listEmptyView.applyDescriptionCenterGravity();
        progressBarView = rootView.findViewById(R.id.progressBarViewId);
        swipeContainer = findViewById(R.id.swipeContainer);
        missingConnectionView = findViewById(R.id.missingConnectionView);
        swipeContainer.setOnRefreshListener(onRefreshListener);
        EmptyRecyclerFastScrollView notesRecyclerView = rootView.findViewById(R.id.notesRecyclerView);
        Resources resources = getResources();

        notesRecyclerView.setRecyclerPadding(resources.getDimensionPixelSize(R.dimen.empty_recycler_padding_left),
                resources.getDimensionPixelSize(R.dimen.empty_recycler_padding_top),
                resources.getDimensionPixelSize(R.dimen.empty_recycler_padding_right),
                resources.getDimensionPixelSize(R.dimen.empty_recycler_padding_bottom));

        addNoteButton = rootView.findViewById(R.id.addNoteButton);
        DrawUtil.loadImageResourceByPicasso(R.drawable.add_notes_icon, addNoteButton);
        // Created with no cursor; notesDbCallback supplies one when the first database read
        // finishes.
        adapter = new NotesCursorAdapter(null);
        notesRecyclerView.setAdapter(adapter);
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotesActivity.this, ManageNoteActivity.class);
                // Opens the editor in CREATE mode for this contact.
                intent.putExtra("mode_key", DisplayMode.CREATE);
                intent.putExtra("obj_key", contactId);
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (mode == DisplayMode.SELECTION) {
                    clickBehaviorInSelectMode(position, true);
                }
                else {
                    // The id is taken from the cursor at that position, not from the adapter item
                    // used in selection mode.
                    int noteId = getNoteId(position);
                    if (noteId != -1) {
                        Intent intent = new Intent(NotesActivity.this, NoteDetailsActivity.class);
                        intent.putExtra("id_key", noteId);
                        intent.putExtra("obj_key", contactId);
                        startActivity(intent);
                    }
                }
            }
        });

        adapter.setOnLongClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // The menu is not refreshed here because the following clickBehaviorInSelectMode
                // call with true updates the title and menu once the first row is selected.
                if (mode != DisplayMode.SELECTION) switchMode(DisplayMode.SELECTION, false);
                clickBehaviorInSelectMode(position, true);
            }
        });

        adapter.setOnHyperlinkClickListener(new OnHyperlinkClickListener() {
            @Override
            public void onHyperlinkClicked(String link) {
                AppUtil.startBrowser(NotesActivity.this, link);
            }
        });

        CoordinatorLayout coordinatorLayout =  rootView.findViewById(R.id.notesCoordinatorLayout);
        attachCoordinatorLayoutForSnackBar(coordinatorLayout);
    }

    private void loadContactNotes() {
        // isLoading is set before the request starts, so refreshes and broadcasts arriving before
        // the callback resolves are dropped.
        if (!isFinishing() && !isLoading) {
            isLoading = true;
            NoteApi.getContactNotes(getParentId(), getBundleId(),
                    contactId, credentials.generateClientByData(), notesCallback);
        }
    }

    private void loadNotesFromDb () {
        // Database-only read that does not touch isLoading, so it can run alongside a server
        // fetch.
        NotesHelper.getNotesWithUserData(contactId, notesDbCallback);
    }

    private void processNotes(List<TMContactNote> notes) {
        // Passes the contact id and the server list to NotesHelper.resetNotes. saveNotesCallback
        // then reloads from the database.
        NotesHelper.resetNotes(contactId, notes, saveNotesCallback);
    }

    private void showDeleteDialog() {
        Dialogs.showUppercaseAlertDialog(this,
                R.string.delete_confirmation,
                adapter.isSelectAllMode() || adapter.getSelectedCount() > 1 ?
                        R.string.delete_notes_message : R.string.delete_note_message,
                R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMarkedItems();
                    }
                });
    }

    private void showMissingConnectionView() {
        hideEmptyView();
        missingConnectionView.setVisibility(View.VISIBLE);
    }

    private void showProgressBarView() {
        // Shown only when the list is empty and pull-to-refresh is not already spinning, so two
        // indicators never appear. For example, with 4 notes displayed the bar stays GONE.
        progressBarView.setVisibility(adapter.getItemCount() == 0 &&
                !swipeContainer.isRefreshing() ? View.VISIBLE : View.GONE);
    }

    private void switchMode(DisplayMode mode, boolean updateOptionMenu) {
        this.mode = mode;
        // The selection is cleared on every switch, in both directions.
        unSelectNotes();
        adapter.updateAdapterMode(mode);

        if (updateOptionMenu) {
            supportInvalidateOptionsMenu();
            updateTitle();
        }

        switch (mode) {
            case SELECTION:
                // The add button is set to GONE only after the fade-out ends. In other modes it is
                // made visible first, then faded in, and only if it was hidden.
                if (addNoteButton.getVisibility() == View.VISIBLE) {
                    Animation animation = AppUtil.getFadeOutAnimation(new EndAnimationListener() {
                        @Override
                        public void onAnimationFinish() {
                            addNoteButton.setVisibility(View.GONE);
                        }
                    });
                    addNoteButton.startAnimation(animation);
                }
                break;
            default:
                if (addNoteButton.getVisibility() != View.VISIBLE) {
                    addNoteButton.setVisibility(View.VISIBLE);
                    addNoteButton.startAnimation(AppUtil.getFadeInAnimation());
                }
                break;
        }
    }

    private void unSelectNotes() {
        adapter.resetSelection();
    }

    private void updateEmptyViews() {
        // Called after each cursor change, so it also ends the pull-to-refresh spinner.
        swipeContainer.setRefreshing(false);
        if (listEmptyView != null) {
            if (mode == DisplayMode.NORMAL) {
                // The empty page appears only in NORMAL mode, with zero items and no fetch
                // running, so an empty cache during the first fetch does not flash the empty page.
                listEmptyView.setVisibility(adapter.getAdapterCount() == 0 && !isLoading ?
                        View.VISIBLE : View.GONE);
            } else {
                hideEmptyView();
            }
        }
    }

    private void updateTitle() {
        switch (mode) {
            case SELECTION:
                // Shows the select-all text, or the cached "selected" prefix plus the count. For
                // example, 2 selected rows give the prefix followed by " 2".
                toolbar.setTitle(adapter.isSelectAllMode() ? getString(R.string.selected_all) :
                        CachedValues.getSelected() + " " + getSelectedCount());
                break;
            default:
                toolbar.setTitle(R.string.notes);
        }
    }
}
