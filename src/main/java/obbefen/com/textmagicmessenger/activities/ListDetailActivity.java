/*
 * Shows and edits one contact list, identified by the integer extra "id_key". The screen is filled
 * first from a local database cursor, then from a server fetch whose result is written back to the
 * database. Whether the session user owns the list or it was shared with them decides which
 * sections are visible and whether the edit menu item is painted active. The favorite and sharing
 * toggles change the in-memory TMList before sending it to the server, and their callbacks restore
 * click handlers and, when no socket is connected, save the list locally and broadcast "l_lists".
 * Local broadcasts trigger reloads and show or hide the contact-import progress in the sync
 * section.
 */
package obbefen.com.textmagicmessenger.activities;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.File;
import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDetailsActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditGroupActivity;
import obbefen.com.textmagicmessenger.activities.settings.SyncContactsActivity;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.UserHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.HeaderDetailView;

/**
 * Both the cursor load and the server load write into list and redraw the same views, so whichever
 * result arrives last decides what is shown. Only the server path also saves its copy to the
 * database.
 */
public class ListDetailActivity extends BaseDetailsActivity {

    /**
     * Current list model. It is replaced by each cursor load and each successful server fetch, and
     * stays null until one of them finishes, which is why click handlers check it first.
     */
    private TMList list;
    /**
     * Captured once in onCreate and used to build clients for the delete and avatar requests;
     * cleared again in onDestroy.
     */
    private UserAuth credentials;
    private HeaderDetailView headerView;
    private SwitchCompat switchView;
    private View privateListSection;
    private SwitchCompat favoriteSwitchView;
    private View favoriteListSection;
    private View sharingSection;
    private TextView sharedListTextView;
    private TextView privateListTitleView;
    private View listsSection;
    private TextView listsTitleView;
    private TextView rightListsMessageView;
    private View deleteListSection;
    private View syncContactsSection;
    private View syncProgressBar;
    private TextView syncContactsTitle;
    /**
     * Owned by this activity: each replacement closes the previous cursor, and onDestroy closes
     * the last one.
     */
    private Cursor listCursor;
    /**
     * listId comes from the intent and is checked against -1 in onCreate. listUserId is the owner
     * id, read from the cursor's user_id column or from the server's user object, and is used to
     * delete the local row and to look the owner up in the database.
     */
    private int listId, listUserId;
    /**
     * Remembers what the options menu currently shows, so updatesViewsByShared redraws the menu
     * only when ownership actually flips.
     */
    private boolean isShowEditIcon = true;
    /**
     * Stops loadList from starting a second fetch while one is running. It is set in loadList and
     * onStarted and cleared on both the error and success paths of listServerCallback.
     */
    private boolean isListInfoLoadingFromServer = false;
    /**
     * The intent extra may give a first value, but compareUsers recomputes it as soon as either
     * load supplies owner ids.
     */
    private boolean isSharedForMe = false;

    /**
     * Registered for the permission-change filters. If the session no longer allows contacts, a
     * toast is shown and the user returns to the main page; a broken session goes to login
     * instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            try {
                // This check runs on every permission-change broadcast, not just once, so losing
                // the rule while the screen is open still closes it.
                if(!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ListDetailActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ListDetailActivity.this);
            }
        }
    };

    /**
     * On API 23 or later without READ_CONTACTS, the permission is requested with request code 257
     * and nothing else happens until onRequestPermissionsResult sees the answer. Below 23 the
     * permission is granted at install, so the sync screen opens directly.
     */
    private View.OnClickListener syncContactsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean hasPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ListDetailActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        ListDetailActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        257
                );
                hasPermission = false;
            }

            if (hasPermission) {
                Intent intent = new Intent(ListDetailActivity.this, SyncContactsActivity.class);
                intent.putExtra("id_key", listId);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds the "shared by" line from the owner's database row. The full name is first plus last
     * name with nulls treated as empty, then trimmed: null and "Lee" give "Lee". The cursor is
     * closed whether or not it held a row.
     */
    private DbCallback<Cursor> userDbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor data) {
            if (!DataBaseHelper.isCursorEmpty(data)) {
                String firstName = data.getString(data.getColumnIndex("first_name"));
                String lastName = data.getString(data.getColumnIndex("last_name"));
                String userName = data.getString(data.getColumnIndex("username"));
                String fullName = (AppUtil.nullToEmpty(firstName) + " "
                        + AppUtil.nullToEmpty(lastName)).trim();
                updateSharedSectionByUserName(fullName, userName);
            }
            DataBaseHelper.closeCursor(data);
        }
    };

    /**
     * Maps local broadcast actions to work. List changes, clears, network restore and retry
     * refetch from the server; "l_list" reloads from the database; the three import actions update
     * the sync section. Nothing runs once the activity is finishing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case "list":
                            loadList();
                            break;
                        case "l_list":
                            loadListFromDatabase();
                            break;
                        case "lists_cleared":
                            loadList();
                            break;
                        case "contact_import_monitoring":
                            // The view is updated only when monitoring actually starts for the
                            // sender's record id, and it then shows the monitor's current
                            // importing state rather than assuming true.
                            if (DataMonitor.get().startMonitorImportContacts(Broadcaster.getSenderRecordId(intent)))
                                updateViewByImport(DataMonitor.get().isImportingContacts());
                            break;
                        case "import_st":
                            updateViewByImport(true);
                            break;
                        case "contactImportEnd":
                            updateViewByImport(false);
                            break;
                        case "net_restored":
                            loadList();
                            break;
                        case "retry_load":
                            loadList();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Handles the fetch started by loadList. On success the server copy replaces list and goes
     * through setListData, which also persists it.
     */
    private TypicalServerCallback<TMList> listServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            // Set again here as well as in loadList, so the guard holds even if the task is
            // started some other way.
            isListInfoLoadingFromServer = true;
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            isListInfoLoadingFromServer = false;
            if(!isFinishing()) {
                hideProgressDialog();
                // If the server says the list no longer exists, the local row is deleted and the
                // screen closes. Other list screens are told to reload only when that delete
                // reports success.
                if (AppUtil.checkOnResourceDoesNotExist(errorMessage)) {

                    ListsHelper.deleteListInDb(listId, listUserId, new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                Broadcaster.sendLocalBroadCast("l_lists");
                            }
                            finish();
                        }
                    });

                } else {
                    AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, TMList data) {
            isListInfoLoadingFromServer = false;
            if(!isFinishing()) {
                hideProgressDialog();
                if (data != null) {

                    list = data;
                    setListData();

                } else {
                    // A null body counts as a server error: the screen closes and a generic toast
                    // is shown.
                    finish();
                    App.showServerErrorToast();
                }
            }
        }
    };

    /**
     * The switch is not toggled here. Unchecked means the list is currently private, so the share
     * dialog is offered; checked offers the private dialog. sharedCallback sets the switch from
     * the result afterward.
     */
    private View.OnClickListener switchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (list != null) {
                if (!switchView.isChecked()) {
                    showShareDialog();
                } else {
                    showPrivateDialog();
                }
            }
        }
    };

    private View.OnClickListener favoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Sends the opposite of the switch's current state. The switch itself changes only
                // after success, through updateFavoriteState.
                updateListFavorite(!favoriteSwitchView.isChecked());
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ListDetailActivity.this);
            }
        }
    };

    /**
     * The section's click listener is removed while the request runs, so further taps cannot queue
     * another update. It is restored on both error and success.
     */
    private TypicalServerCallback<Boolean> favoriteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            if (!isFinishing()) {
                showProgressDialogWithDelay();
                favoriteListSection.setOnClickListener(null);
            }
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            if (!isFinishing()) {
                hideProgressDialog();
                if (list != null) {
                    // updateListFavorite already wrote the new value into list. Here it is rolled
                    // back to the switch, which still shows the old state.
                    list.setFavorite(favoriteSwitchView.isChecked());
                }
                favoriteListSection.setOnClickListener(favoriteOnClickListener);
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
            }
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean aBoolean) {
            // When no socket is connected, the changed list is saved to the database here and list
            // screens are told to reload.
            if (!SocketManager.getSocketManager().isConnected() && list != null) {
                ListsHelper.createOrUpdate(list, new DbCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        Broadcaster.sendLocalBroadCast("l_lists");
                    }
                });
            }

            if (!isFinishing()) {
                updateFavoriteState(list.isFavorite());
                hideProgressDialog();
                favoriteListSection.setOnClickListener(favoriteOnClickListener);
            }
        }
    };

    /**
     * Called once from initViews. It reveals the divider, the delete and sync sections and the
     * switch, and wires the delete confirmation; updatesViewsByShared later hides delete and sync
     * for shared lists. It must run before updateViewByImport, which uses syncContactsTitle and
     * syncProgressBar.
     */
    private void configureViewsForFullSections(View sectionsView) {
        sectionsView.findViewById(R.id.littleDivider).setVisibility(View.VISIBLE);
        deleteListSection = sectionsView.findViewById(R.id.deleteListSection);
        deleteListSection.setVisibility(View.VISIBLE);

        deleteListSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null) {
                    Dialogs.showDeleteGroupDialog(ListDetailActivity.this, 1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // list is checked again because the dialog is confirmed some time
                            // after it opens.
                            if (list != null) {
                                ListApi.deleteList(getParentId(), getBundleId(), list, credentials.generateClientByData(), deleteServerCallback);
                            }
                        }
                    });
                }
            }
        });
        switchView.setVisibility(View.VISIBLE);

        syncContactsSection = sectionsView.findViewById(R.id.syncContactsSection);
        syncContactsSection.setVisibility(View.VISIBLE);
        syncContactsTitle = sectionsView.findViewById(R.id.syncContactsTitle);
        syncProgressBar = sectionsView.findViewById(R.id.syncProgressBar);
    }

    /**
     * Closes the screen after a successful server delete. With a socket connected it closes at
     * once; otherwise the local row is deleted first and "l_lists" is broadcast, then the screen
     * closes.
     */
    private TypicalServerCallback<Boolean> deleteServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            showProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean aBoolean) {
            hideProgressDialog();
            if (SocketManager.getSocketManager().isConnected()) {
                App.showToast(R.string.list_deleted_notification);
                finish();
            } else {
                ListsHelper.deleteListInDb(
                        listId, listUserId, new DbCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                Broadcaster.sendLocalBroadCast("l_lists");
                                App.showToast(R.string.list_deleted_notification);
                                finish();
                            }
                        }
                );
            }
        }
    };

    /**
     * Both avatar callbacks hand their result to defaultAvatarUpdateBehavior, which hides the
     * progress dialog.
     */
    private TypicalServerCallback<Boolean> avatarDeleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean data) {
            defaultAvatarUpdateBehavior(data);
        }
    };

    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean data) {
            defaultAvatarUpdateBehavior(data);
        }
    };

    /**
     * The activity's hash code, paired with getBundleId, keys the API tasks started here, so
     * onDestroy can cancel them with the same pair.
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public int getBundleId() {
        return listId;
    }

    /**
     * Order matters here. Credentials must exist before any request, listId must be valid before
     * views and loads, and initViews must run before updateViewByImport and the loads, which all
     * write into views. The database load fills the screen first and the server fetch then
     * refreshes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            // Without a session nothing else is set up; the return skips the layout, the loads and
            // receiver registration.
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        Intent intent = getIntent();
        listId = intent.getIntExtra("id_key", -1);
        // A missing id throws instead of showing an empty screen.
        if (listId == -1) {
            throw new RuntimeException("group profile is invalid");
        }

        setContentView(R.layout.group_details_page);

        if (intent.hasExtra("is_shared_list")) {
            isSharedForMe = intent.getBooleanExtra("is_shared_list", false);
        }
        initViews();
        updateViewByImport(DataMonitor.get().isImportingContacts());
        loadListFromDatabase();
        loadList();

        String[] actions = {
                "list",
                "l_list",
                "lists_cleared",
                "contact_import_monitoring",
                "import_st",
                "contactImportEnd",
                "net_restored",
                "retry_load"
        };
        Broadcaster.registerReceiver(receiver, actions);

        Analytics.trackScreen(this, Analytics.Screen.List_details);

        String[] stateFilters = Filters.getPermissionsChangedStateFiltersArray();
        Broadcaster.registerReceiver(permissionReceiver, stateFilters);
    }

    /**
     * Drops the callback and target references held in fields, unregisters both receivers and
     * closes the cursor before calling super. It also cancels the API task keyed by this
     * activity's parent and bundle ids.
     */
    @Override
    public void onDestroy() {
        credentials = null;
        imageTarget = null;
        sharedCallback = null;
        listServerCallback = null;
        deleteServerCallback = null;
        favoriteCallback = null;

        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);

        DataBaseHelper.closeCursor(listCursor);

        ApiManager.cancelApiTask(getParentId(), getBundleId(), 104);

        super.onDestroy();
    }

    /**
     * Works like favoriteCallback but for sharing. The private section's listener is removed
     * during the request and restored afterward, and on success the switch and its title follow
     * list.getShared().
     */
    private TypicalServerCallback<Boolean> sharedCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            if (!isFinishing()) {
                privateListSection.setOnClickListener(null);
                showProgressDialogWithDelay();
            }
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String errorMessage, int errorCode) {
            if (!isFinishing()) {
                hideProgressDialog();
                privateListSection.setOnClickListener(switchOnClickListener);
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ListDetailActivity.this);
            }
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, Boolean data) {
            if (!isFinishing()) {
                privateListSection.setOnClickListener(switchOnClickListener);
                if (list != null) {
                    if (!SocketManager.getSocketManager().isConnected()) {
                        ListsHelper.createOrUpdate(
                                list, new DbCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        Broadcaster.sendLocalBroadCast("l_lists");
                                    }
                                }
                        );
                    }

                    switchView.setChecked(list.getShared());
                    updateSharingTitle();
                }
                hideProgressDialog();
            }
        }
    };

    /**
     * Picasso target for the header avatar. On failure the cropped image data is cleared and the
     * default list icon is shown.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            headerView.getProfileIcon().setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            croppedImage.clearAllImageData();
            headerView.setOnlyIcon(R.drawable.index_list_ic);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Looks up views from the decor view, wires click handlers and sets defaults before any data
     * arrives. configureViewsForFullSections must run before updateSharingTitle, because the title
     * reads switchView's checked state.
     */
    private void initViews() {
        View rootView = getWindow().getDecorView();
        headerView = rootView.findViewById(R.id.headerView);
        switchView = rootView.findViewById(R.id.switchView);
        privateListSection = rootView.findViewById(R.id.privateListSection);
        favoriteListSection = rootView.findViewById(R.id.favoriteListSection);
        favoriteSwitchView = rootView.findViewById(R.id.favoriteSwitchView);
        sharingSection = rootView.findViewById(R.id.sharingSection);
        sharedListTextView = sharingSection.findViewById(R.id.sharedListTextView);
        privateListTitleView = privateListSection.findViewById(R.id.privateListTitleView);
        listsSection = findViewById(R.id.listsSection);
        listsTitleView = listsSection.findViewById(R.id.listsTitleView);

        headerView.setOnlyIcon(R.drawable.index_list_ic);
        headerView.getProfileIcon().setOnClickListener(choosePictureDialogClickListener);
        headerView.enableLargeFavoriteIcon();
        privateListSection.setOnClickListener(switchOnClickListener);
        favoriteListSection.setOnClickListener(favoriteOnClickListener);
        configureViewsForFullSections(rootView);
        updateSharingTitle();
        rightListsMessageView = rootView.findViewById(R.id.rightListsMessageView);

        View sendMessageView = rootView.findViewById(R.id.sendMessageSection);
        sendMessageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TMNewChatRecipient recipient = TMNewChatRecipient.fromTMList(list);
                        StartNewChatActivity.startNewChat(ListDetailActivity.this, recipient);
                    }
                }
        );

        // Hidden early for lists opened as shared. Both data loads decide visibility again from
        // the member count.
        if (isSharedForMe) {
            listsSection.setVisibility(View.GONE);
        }

        listsSection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startNextScreen();
                    }
                }
        );

        headerView.setOnTextClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a shared list with no members, tapping the header opens the
                        // add-contacts editor instead of the members screen.
                        if (list != null && isSharedForMe && list.getMembersCount() == 0) {
                            showEditContactsScreen();
                        } else {
                            startNextScreen();
                        }
                    }
                }
        );

        View createMessageView = rootView.findViewById(R.id.createContactSection);
        createMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null) {
                    showEditContactsScreen();
                }
            }
        });

        DrawUtil.paintSelectableView(sendMessageView);
        DrawUtil.paintSelectableView(createMessageView);
        DrawUtil.paintSelectableView(listsSection);
        DrawUtil.paintSelectableView(favoriteListSection);
        DrawUtil.paintSelectableView(deleteListSection);
        DrawUtil.paintSelectableView(privateListSection);
    }

    /**
     * Compares the session user with the owner carried inside the server copy of the list.
     */
    private void checkIfListShared() {
        try {
            compareUsers(SessionModule.getSession().getUser(), list.getUser());
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * Does nothing while a fetch is running or the activity is finishing, so bursts of broadcasts
     * do not stack requests.
     */
    private void loadList() {
        if (listId != -1) {
            if (!isFinishing() && !isListInfoLoadingFromServer) {
                isListInfoLoadingFromServer = true;
                try {
                    ListApi.getListById(getParentId(), getBundleId(),
                            listId,
                            SessionModule.getSession().getRestClientByCredentials(),
                            listServerCallback
                    );
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(this);
                }
            }
        }
    }

    /**
     * The callback may hand back the same cursor again. The old cursor is closed only when it is a
     * different object, so the live cursor is never closed under itself.
     */
    private void loadListFromDatabase() {
        ListsHelper.getListByListId(
                listId, new DbCallback<Cursor>() {
                    @Override
                    public void onResult(Cursor data) {
                        if (listCursor != data) {
                            DataBaseHelper.closeCursor(listCursor);
                        }
                        listCursor = data;
                        setListDataFromCursor();
                    }
                }
        );
    }

    private void loadUserFromDatabase(int id) {
        UserHelper.loadUserByUserId(id, userDbCallback);
    }

    /**
     * listUserId is updated only when both users and both ids are present.
     */
    private void compareUsers(TMUser user, TMUser userL) {
        if (user != null && userL != null && user.getId() != null && userL.getId() != null) {
            listUserId = userL.getId();
            compareUsers(user.getId(), userL.getId());
        } else {
            // without both ids the list is treated as shared by someone else
            compareUsers(0, 1);
        }
    }

    /**
     * Any difference counts as shared: session id 5 and owner id 9 give isSharedForMe true; 5 and
     * 5 give false.
     */
    private void compareUsers(int myUserId, int listUserId) {
        isSharedForMe = myUserId != listUserId;
        updatesViewsByShared();
    }

    /**
     * The menu is redrawn only when the two flags are equal, which means the icon state is stale.
     * Starting from true, a shared list sets isShowEditIcon to false and redraws once; later calls
     * with the same ownership skip the redraw.
     */
    private void updatesViewsByShared() {
        if (isShowEditIcon == isSharedForMe) {
            isShowEditIcon = !isSharedForMe;
            supportInvalidateOptionsMenu();
        }

        if (isSharedForMe) {
            favoriteListSection.setVisibility(View.VISIBLE);
            favoriteListSection.findViewById(R.id.littleDivider).setVisibility(View.GONE);
            privateListSection.setVisibility(View.GONE);

            // Prefers the owner embedded in the list. Otherwise it loads the owner row by
            // listUserId, and userDbCallback fills in the text later.
            if (list != null && list.getUser() != null) {
                updateSharedSectionByUserName(list.getUser().getFullName(), list.getUser().getUsername());
            } else {
                loadUserFromDatabase(listUserId);
            }
            deleteListSection.setVisibility(View.GONE);
            syncContactsSection.setVisibility(View.GONE);
        } else {
            favoriteListSection.setVisibility(View.VISIBLE);
            privateListSection.setVisibility(View.VISIBLE);
            sharingSection.setVisibility(View.GONE);
            deleteListSection.setVisibility(View.VISIBLE);
            syncContactsSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first row. The owner id comes from the cursor's user_id column, and the stored
     * avatar path is expanded with InstanceResource.getFullAvatarLink before loading, whereas
     * setListData uses list.getFullAvatarLink.
     */
    private void setListDataFromCursor() {
        if (listCursor != null && !listCursor.isClosed() && listCursor.moveToFirst()) {
            list = ListsHelper.fromCursor(listCursor);
            headerView.setProfileIconBackgroundColor(ColorUtility.getColorByNumber(listId));

            String avatarUrl = list.getAvatarUrl();
            String fullName = list.getName();
            int count = list.getMembersCount();
            boolean isShared = list.getShared();
            boolean isFavorite = list.isFavorite();

            if (!TextUtils.isEmpty(avatarUrl)) {
                croppedImage.setUri(Uri.parse(avatarUrl));
                String groupUrl = InstanceResource.getFullAvatarLink(avatarUrl);
                Picasso.with(this).load(groupUrl).into(imageTarget);
            }

            // A shared list with zero members hides the members section; every other case shows
            // it.
            if (isSharedForMe && count == 0) {
                listsSection.setVisibility(View.GONE);
            } else {
                listsSection.setVisibility(View.VISIBLE);
            }
            headerView.setHeaderTitle(fullName);
            headerView.setDescriptionText(AppUtil.getCountContacts(count));
            rightListsMessageView.setText(String.valueOf(count));
            listsTitleView.setText(count > 0 ? R.string.edit_lists_contacts : R.string.add_contacts_to_list);
            switchView.setChecked(isShared);
            updateFavoriteState(isFavorite);
            updateSharingTitle();

            try {
                SessionModule session = SessionModule.getSession();
                int myId = session.getUserSessionId();
                listUserId = listCursor.getInt(listCursor.getColumnIndex("user_id"));
                // Attaches the session's REST client to the model built from the cursor before
                // ownership is compared.
                list.setRestClient(session.getRestClientByCredentials());
                compareUsers(myId, listUserId);
            } catch (InvalidUserSessionException e){
                e.printStackTrace();
                SessionModule.clearSessionDataAndNavigateToLogin(this);
            }
        }
    }

    /**
     * Applies the server copy. It recomputes ownership, refreshes the header and sections, then
     * saves the list to the database. List screens are told to reload only when the save succeeded
     * and no socket is connected.
     */
    private void setListData() {
        if (list != null && list.getId() != null) {
            checkIfListShared();
            headerView.setProfileIconBackgroundColor(ColorUtility.getColorByNumber(listId));
            if (list.isAvatarAvailable()) {
                String avatarUrl = list.getFullAvatarLink();
                croppedImage.setUri(Uri.parse(avatarUrl));
                Picasso.with(this).load(avatarUrl).into(imageTarget);
            } else {
                // Without an avatar, the default icon replaces whatever an earlier cursor load may
                // have shown.
                headerView.setOnlyIcon(R.drawable.index_list_ic);
            }
            headerView.setHeaderTitle(list.getName());
            Integer count = list.getMembersCount();
            headerView.setDescriptionText(AppUtil.getCountContacts(count));
            rightListsMessageView.setText(String.valueOf(count));

            if (isSharedForMe && count == 0) {
                listsSection.setVisibility(View.GONE);
            } else {
                listsSection.setVisibility(View.VISIBLE);
            }
            listsTitleView.setText(count > 0 ? R.string.edit_lists_contacts : R.string.add_contacts_to_list);
            switchView.setChecked(list.getShared());
            updateFavoriteState(list.isFavorite());
            updateSharingTitle();
            ListsHelper.createOrUpdate(
                    list, new DbCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result && !SocketManager.getSocketManager().isConnected()) {
                                Broadcaster.sendLocalBroadCast("l_lists");
                            }
                        }
                    }
            );
        }
    }

    /**
     * Opens the contact editor in create mode, with this list preselected through a one-element id
     * list. list must be non-null, because its name is read.
     */
    private void showEditContactsScreen() {
        ArrayList<Integer> listIds = new ArrayList<>();
        listIds.add(listId);

        Intent intent = new Intent(ListDetailActivity.this, EditContactActivity.class);
        intent.putExtra("mode_key", DisplayMode.CREATE);
        intent.putExtra("is_shared_list", isSharedForMe);
        intent.putExtra("list_name_details_key", list.getName());
        intent.putExtra("wrapper_key", new ListResponseWrapper(listIds));

        startActivity(intent);
    }

    /**
     * A zero member count may be out of date, so the count is read again from a joined database
     * cursor. If the count is positive the members screen opens in edit mode; otherwise the
     * contact picker opens.
     */
    private void startNextScreen() {
        if (list != null) {
            Intent intent;
            int count = list.getMembersCount();
            if (count == 0) {
                // The previous cursor is closed because listCursor now holds the joined cursor,
                // which onDestroy will close.
                DataBaseHelper.closeCursor(listCursor);
                listCursor = ListsHelper.getListCursorJoined(listId);
                if (!DataBaseHelper.isCursorEmpty(listCursor)) {
                    count = listCursor.getInt(listCursor.getColumnIndex("members"));
                }
            }

            if (count > 0) {
                intent = new Intent(this, ListContactsActivity.class);
                intent.putExtra("id_key", listId);
                intent.putExtra("mode_key", DisplayMode.EDIT);
            } else {
                intent = new Intent(this, SelectContactsForGroupActivity.class);
                intent.putExtra("id_key", listId);
            }

            startActivity(intent);
        } else {
            App.showToast(R.string.list_info_not_loaded_toast);
        }
    }

    /**
     * Falls back to the username when the full name is empty, and does nothing when both are
     * empty. The name is found in the formatted template with indexOf and its first occurrence is
     * bolded; for "Ann", the span covers those three characters.
     */
    private void updateSharedSectionByUserName(String fullName, String userName) {
        String fullNameNotNull = TextUtils.isEmpty(fullName) ? AppUtil.nullToEmpty(userName) : fullName;

        if (!TextUtils.isEmpty(fullNameNotNull)) {
            String text = String.format(getString(R.string.shared_list_info_template), fullNameNotNull);

            SpannableString spannableString = new SpannableString(text);

            int fullNameIndex = text.indexOf(fullNameNotNull);
            if (fullNameIndex != -1) {
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD), fullNameIndex, fullNameIndex + fullNameNotNull.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
            }

            sharedListTextView.setText(spannableString);
            sharingSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the favorite switch and the header star in step.
     */
    private void updateFavoriteState(boolean isVisibleFavoriteIcon) {
        favoriteSwitchView.setChecked(isVisibleFavoriteIcon);
        if (isVisibleFavoriteIcon) {
            headerView.showFavoriteIcon();
        } else {
            headerView.hideFavoriteIcon();
        }
    }

    /**
     * isShowEditIcon decides how the edit item is painted; supportInvalidateOptionsMenu in
     * updatesViewsByShared causes this to run again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.edit);
        if (item != null) {
            DrawUtil.paintMenuItem(isShowEditIcon, item, true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
        } else if (R.id.edit == itemId) {
            // Edit is ignored until some load has produced list.
            if (list != null) {
                Intent intent = new Intent(this, EditGroupActivity.class);
                intent.putExtra("id_key", list.getId());
                intent.putExtra("mode_key", DisplayMode.EDIT);
                startActivity(intent);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the default icon at once, before the server confirms that the avatar was removed.
     */
    @Override
    public void setProfileImagesToDefault() {
        if (list != null) {
            headerView.setOnlyIcon(R.drawable.index_list_ic);
            ListApi.deleteListAvatar(getParentId(), getBundleId(), list, credentials.generateClientByData(), avatarDeleteCallback);
        } else {
            App.showErrorToast();
        }
    }

    /**
     * Previews the picked image immediately, then uploads the file resolved from the URI. A URI
     * with no file path shows an error toast instead.
     */
    @Override
    public void setUriToProfileImages(Uri uri) {
        String path = Storage.getPath(this, uri);
        if (list != null && uri != null && path != null) {
            File file = new File(path);
            headerView.getProfileIcon().setImageURI(uri);
            ListApi.uploadListAvatar(getParentId(), getBundleId(), list, file, credentials.generateClientByData(), avatarCallback);
        } else {
            App.showErrorToast();
        }
    }

    /**
     * Changes list before the request so the model that is sent carries the new flag;
     * favoriteCallback rolls it back on error.
     */
    private void updateListFavorite(boolean isFavorite) throws InvalidUserSessionException {
        if (list != null) {
            list.setFavorite(isFavorite);
            ListApi.updateList(
                    getParentId(), getBundleId(), list, SessionModule.getSession().getRestClientByCredentials(),
                    favoriteCallback
            );
        }
    }

    /**
     * With a connected socket the screen stays as is. Offline, the list is fetched again and both
     * "list" and "l_lists" are broadcast. A null or false result shows an error toast.
     */
    private void defaultAvatarUpdateBehavior(Boolean result) {
        hideProgressDialog();
        if (result != null && result) {
            if (!SocketManager.getSocketManager().isConnected()) {
                loadList();
                Broadcaster.sendLocalBroadCast("list");
                Broadcaster.sendLocalBroadCast("l_lists");
            }
        } else {
            App.showErrorToast();
        }
    }

    /**
     * Confirming sends shared = false through updateSharingListState; cancel only closes the
     * dialog.
     */
    private void showPrivateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.UppercaseAlertDialogsStyle);
        builder.setTitle(R.string.edit_list_confirmation);
        // the message text is written straight into the builder's dialog parameters
        builder.setMessage(R.string.dialog_make_private_message);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(
                R.string.make_private, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            updateSharingListState(false);
                        } catch (InvalidUserSessionException e) {
                            SessionModule.clearSessionDataAndNavigateToLogin(ListDetailActivity.this);
                        }
                    }
                }
        );
        builder.create().show();
    }

    /**
     * Confirming sends shared = true through updateSharingListState; cancel only closes the
     * dialog.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.UppercaseAlertDialogsStyle);
        builder.setTitle(R.string.edit_list_confirmation);
        // the message text is written straight into the builder's dialog parameters
        builder.setMessage(R.string.dialog_share_list_message);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(
                R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            updateSharingListState(true);
                        } catch (InvalidUserSessionException e) {
                            SessionModule.clearSessionDataAndNavigateToLogin(ListDetailActivity.this);
                        }
                    }
                }
        );
        builder.create().show();
    }

    /**
     * Sets the flag on list before sending, like updateListFavorite. sharedCallback then sets the
     * switch from list.
     */
    private void updateSharingListState(boolean isForShare) throws InvalidUserSessionException {
            if (list != null) {
                list.setShared(isForShare);
                ListApi.updateList(
                        getParentId(), getBundleId(),
                        list, SessionModule.getSession().getRestClientByCredentials(), sharedCallback
                );
            }
    }

    /**
     * The title follows the switch's checked state, so it must be called after the switch has been
     * updated.
     */
    private void updateSharingTitle() {
        if (switchView.isChecked()) {
            privateListTitleView.setText(R.string.shared_list);
        } else {
            privateListTitleView.setText(R.string.share_list);
        }
    }

    /**
     * 257 matches the request made by syncContactsClickListener. An empty grantResults, as when
     * the request is interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 257:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SyncContactsActivity.class);
                    intent.putExtra("id_key", listId);
                    startActivity(intent);
                } else {
                    App.showToast(R.string.phone_contacts_access_denied_notification);
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * While importing, the sync section shows the locked title and a spinner and ignores taps.
     * When the import ends, the normal title and click handler return.
     */
    private void updateViewByImport(boolean isImporting) {
        if (isImporting) {
            syncContactsTitle.setText(R.string.import_phone_contacts_locked);
            syncProgressBar.setVisibility(View.VISIBLE);
            syncContactsSection.setOnClickListener(null);
        } else {
            syncContactsTitle.setText(R.string.import_phone_contacts);
            syncProgressBar.setVisibility(View.GONE);
            syncContactsSection.setOnClickListener(syncContactsClickListener);
        }
    }
}
