/*
 * Creates or edits a contact list with a name and an avatar. CREATE mode starts from a new TMList;
 * EDIT mode needs a list id and fills the views from both the local database and the server, and
 * only the server result sets groupItem. Saving is a chain: createOrUpdateList, then
 * saveServerCallback, then updateGroupAvatar (upload, delete or skip), then avatarCallback, then
 * finishBehavior, then exitOnSaveByMode. The callbacks share groupItem, editableListId, imageFile
 * and avatarDeleted. A permission receiver leaves the screen if access to contacts is withdrawn.
 */
package obbefen.com.textmagicmessenger.activities.edit;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMList;

import java.io.File;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.ListDetailActivity;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.ListApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class EditGroupActivity extends BaseEditActivity {

    /**
     * When this extra is false, a successful save returns a result to the caller instead of
     * opening the list details.
     */
    public static final String SHOW_GROUP_DETAILS_INTENT_KEY = "show_group_details_key";

    private UserAuth credentials;

    private DisplayMode mode;

    private TMList groupItem;

    private EditableImageIconView listNameSection;

    private RegularTextView titleView;

    /**
     * -1 means no id was passed (CREATE mode); the value also serves as the bundle id for API
     * calls and as the colour seed for the icon.
     */
    private Integer editableListId = -1;

    /**
     * Set only when the user removes an avatar that the list already had on the server; on save it
     * selects the avatar delete request.
     */
    private boolean avatarDeleted = false;

    private boolean isShowListDetails = true;

    /**
     * On any permission change, leaves for the main page if contacts are no longer allowed, or
     * goes to login if the session is invalid.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(EditGroupActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(EditGroupActivity.this);
            }
        }
    };

    /**
     * Fills the views from the first row of the local list record. The cursor is passed to
     * closeCursor whether or not a row was found.
     */
    public DbCallback<Cursor> dbCallback = new DbCallback<Cursor>() {
        @Override
        public void onResult(Cursor data) {
            if (data != null && data.moveToFirst()) {
                String name = data.getString(data.getColumnIndex("name"));
                String image = data.getString(data.getColumnIndex("image"));
                setGroupDataToViews(editableListId, name, image);
            }
            DataBaseHelper.closeCursor(data);
        }
    };

    private TextWatcher listNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Save is enabled only for a name that is not blank after trimming, so "  " gives "" and
        // disables it.
        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString().trim();
            boolean enabled = !TextUtils.isEmpty(newText);
            paintSaveButtonByState(enabled);
        }
    };

    /**
     * Result of the server fetch in EDIT mode. On success groupItem is replaced and the views are
     * filled again, overriding the database values.
     */
    private TypicalServerCallback<TMList> listServerCallback = new TypicalServerCallback<TMList>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMList data) {
            hideProgressDialog();
            groupItem = data;
            if (groupItem != null) {
                setGroupDataToViews(groupItem.getId(), groupItem.getName(), groupItem.getAvatarUrl());
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            hideProgressDialog();
            // If the list no longer exists on the server, the local copy is deleted. Other pages
            // are told to reload only if a row was actually deleted, and the screen closes either
            // way.
            if (AppUtil.checkOnResourceDoesNotExist(errorMessage)) {
                ListsHelper.deleteListInDb(editableListId, -1, new DbCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        if (data) {
                            Broadcaster.sendLocalBroadCast("l_lists");
                        }
                        finish();
                    }
                });
            } else {
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, EditGroupActivity.this);
            }
        }
    };

    private TypicalServerCallback<Boolean> saveServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        // True moves on to the avatar step and keeps the progress dialog open. False ends the
        // chain with an error toast.
        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            if (data) {
                updateGroupAvatar();
            } else {
                hideProgressDialog();
                App.showServerErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            hideProgressDialog();
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, EditGroupActivity.this);
        }
    };

    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            // The delayed dialog variant is used for the avatar request.
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean data) {
            finishBehavior();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            // The list itself was already saved, so the screen still exits and refreshes pages.
            notifyAndExit(true);
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, EditGroupActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no mode extra the screen acts as CREATE.
        mode = intent.hasExtra("mode_key") ? (DisplayMode) intent.getSerializableExtra("mode_key") : DisplayMode.CREATE;
        if (intent.hasExtra("id_key")) {
            editableListId = (Integer) intent.getSerializableExtra("id_key");
        }
        // EDIT without an id has nothing to load, so the screen closes at once.
        if (mode == DisplayMode.EDIT && editableListId == -1) {
            App.showErrorToast();
            finish();
            return;
        }
        if (intent.hasExtra(SHOW_GROUP_DETAILS_INTENT_KEY)) {
            isShowListDetails = intent.getBooleanExtra(SHOW_GROUP_DETAILS_INTENT_KEY, true);
        }
        // The credentials are needed later to build REST clients. With an invalid session the
        // method stops before the layout is set.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        setContentView(R.layout.manage_group);
        initViews();
        initTitle();
        // In EDIT mode groupItem stays null until the server fetch succeeds. Until then
        // onSaveButtonClicked does nothing, even if the database already filled the views.
        switch (mode) {
            case EDIT:
                loadListInfo();
                loadListFromDb();
                Analytics.trackScreen(this, Analytics.Screen.Edit_list);
                break;
            case CREATE:
                groupItem = new TMList(credentials.generateClientByData());
                Analytics.trackScreen(this, Analytics.Screen.New_list);
                break;
        }
        // Registered only after the early returns, so it is not registered when the screen closes
        // during setup.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    private void initTitle() {
        // The title is set only when an action bar exists.
        if (getSupportActionBar() != null) {
            switch (mode) {
                case EDIT:
                    titleView.setText(R.string.edit_list);
                    break;
                case CREATE:
                    titleView.setText(R.string.create_new_list);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        imageFile = null;
        avatarCallback = null;
        listServerCallback = null;
        saveServerCallback = null;
        groupItem = null;
        credentials = null;

        // Cancels the pending API task for this screen, keyed by parent id and bundle id.
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 104);
        super.onDestroy();
    }

    private void initViews() {
        // Save starts disabled; listNameTextWatcher enables it once a non-blank name is entered.
        paintSaveButtonByState(false);

        View decorView = getWindow().getDecorView();

        titleView = (RegularTextView) decorView.findViewById(R.id.titleView);
        profileIcon = (CircularImageView) decorView.findViewById(R.id.profileIcon);
        profileIcon.setOnClickListener(choosePictureDialogClickListener);
        // In CREATE mode the colour comes from -1; setGroupDataToViews later repaints it with the
        // real id.
        profileIcon.applyBackgroundColor(ColorUtility.getColorByNumber(editableListId));
        profileIcon.setImageResource(R.drawable.index_list_ic);

        EditableImageIconView chooseAvatarSection = (EditableImageIconView) decorView.findViewById(R.id.chooseAvatarSection);
        chooseAvatarSection.removeTopMargin();
        chooseAvatarSection.removeBottomMargin();
        chooseAvatarSection.removeLeftIconBottomMargin();
        chooseAvatarSection.setOnDescriptionClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.editTextToTextView();
        chooseAvatarSection.setOnClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.hideBottomLine();
        chooseAvatarSection.setLeftIconRes(R.drawable.ic_choose_avatar);
        chooseAvatarSection.hideRightIcon();
        chooseAvatarSection.setInputText(getString(R.string.edit_avatar));
        chooseAvatarSection.setInputTextColor(ContextCompat.getColor(this, R.color.choose_avatar_text));

        listNameSection = (EditableImageIconView) decorView.findViewById(R.id.listNameSection);
        listNameSection.setHint(R.string.edit_list_name_hint);
        listNameSection.triggerCapWordsInputType();
        listNameSection.setTopMargin(14.333f);
        listNameSection.setLeftIconRes(R.drawable.ic_user_name);
        listNameSection.hideRightIcon();
        // The name length limit comes from resources, so the field and the resource value stay in
        // step.
        listNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.list_name_max_length));
        listNameSection.showCrossIcon();
        listNameSection.addTextChangedListener(listNameTextWatcher);
    }

    @Override
    public void onSaveButtonClicked() {
        // groupItem is null in EDIT mode until the server fetch succeeds, so an early tap does
        // nothing.
        if (groupItem != null) {
            saveList();
        }
    }

    @Override
    public boolean isDataWasChanged() {
        return isDataChanged();
    }

    @Override
    public int getBundleId() {
        // Falls back to -1 if the id extra held null.
        return (editableListId != null) ? editableListId : -1;
    }

    /**
     * Used when the list itself was saved but a later step failed or no id is known. Pages are
     * notified before the screen closes, and the toast is shown after finishing.
     */
    private void notifyAndExit(boolean includeLists) {
        notifyPages(includeLists);
        hideProgressDialog();
        finish();
        App.showToast(R.string.list_saved_notification);
    }

    private void notifyPages(boolean includeLists) {
        Broadcaster.sendLocalBroadCast("list");

        if (includeLists) {
            Broadcaster.sendLocalBroadCast("l_lists");
        }
    }

    /**
     * The avatar URI is given to croppedImage before loading. If the download fails, that image
     * data is cleared and the default icon is shown, so a broken link does not count as a current
     * image.
     */
    private void setGroupDataToViews(int id, String name, String avatar) {
        profileIcon.applyBackgroundColor(ColorUtility.getColorByNumber(id));
        listNameSection.setInputText(name);
        listNameSection.setInputTextFocus();
        if (!TextUtils.isEmpty(avatar)) {
            croppedImage.setUri(Uri.parse(InstanceResource.getFullAvatarLink(avatar)));
            Picasso.with(EditGroupActivity.this).load(InstanceResource.getFullAvatarLink(avatar)).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    profileIcon.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    croppedImage.clearAllImageData();
                    profileIcon.setImageResource(R.drawable.index_list_ic);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    private void loadListFromDb() {
        ListsHelper.getListByListId(editableListId, dbCallback);
    }

    private void loadListInfo() {
        ListApi.getListById(
                getParentId(),
                getBundleId(),
                editableListId,
                RestClient.init(credentials.getUserName(), credentials.getKey()),
                listServerCallback
        );
    }

    private void saveList() {
        // The trimmed name is checked again here because save can be tapped even when the enabled
        // state is stale; an empty name sends no request.
        String name = listNameSection.getTrimmedInputText();
        if (TextUtils.isEmpty(name)) {
            App.showToast(R.string.empty_list_name_validation_error);
            return;
        }
        groupItem.setName(name);
        try {
            ListApi.createOrUpdateList(getParentId(), getBundleId(), groupItem, SessionModule.getSession().getRestClientByCredentials(),
                    saveServerCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    /**
     * A newly picked file takes precedence over deletion. Example: if the user picks an image and
     * then removes it, setProfileImagesToDefault clears imageFile and sets avatarDeleted only if
     * the list had an avatar, so the delete branch runs.
     */
    private void updateGroupAvatar() {
        if (groupItem != null && imageFile != null) {
            ListApi.uploadListAvatar(getParentId(), getBundleId(), groupItem, imageFile, credentials.generateClientByData(), avatarCallback);
        } else if (groupItem != null && avatarDeleted) {
            ListApi.deleteListAvatar(getParentId(), getBundleId(), groupItem, credentials.generateClientByData(), avatarCallback);
        } else {
            finishBehavior();
        }
    }

    /**
     * listId is the edited id in EDIT mode. Otherwise it is groupItem's id when that is greater
     * than 0, and -1 when no id is known.
     */
    private void finishBehavior() {
        int listId = -1;
        if (editableListId != -1) {
            listId = editableListId;
        } else if (groupItem != null && groupItem.getId() > 0) {
            listId = groupItem.getId();
        }
        // With a live socket the method exits at once.
        if (SocketManager.getSocketManager().isConnected()) {
            hideProgressDialog();
            exitOnSaveByMode(listId);
        } else {
            // Without a socket connection the saved list is fetched again to refresh the local database
            if (listId != -1) {
                final int finalId = listId;
                ListApi.getListById(getParentId(), getBundleId(), listId, credentials.generateClientByData(),
                        new TypicalServerCallback<TMList>() {
                            @Override
                            public void onStarted(AbstractBgTask task) {

                            }

                            @Override
                            public void onSuccess(AbstractBgTask task, TMList data) {
                                // The fetched list is written locally before leaving. Pages reload
                                // the lists broadcast only when the database write returned true.
                                ListsHelper.createOrUpdate(data, new DbCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean data) {
                                        exitOnSaveByMode(finalId);
                                        notifyPages(data);
                                    }
                                });
                            }

                            @Override
                            public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
                                notifyAndExit(true);
                                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, EditGroupActivity.this);
                            }
                        });
            } else {
                // With no id there is nothing to fetch, so the screen just notifies and exits.
                notifyAndExit(true);
            }
        }
    }

    private void exitOnSaveByMode(int listId) {
        // Opens the details of the saved list. Otherwise, if the screen was started for a result,
        // it returns the id and the trimmed name; the name is omitted when it is empty.
        if (isShowListDetails) {
            Intent intent = new Intent(this, ListDetailActivity.class);
            intent.putExtra("id_key", listId);
            startActivity(intent);
        } else {
            if (getCallingActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("id_key", listId);
                String inputText = listNameSection.getTrimmedInputText();
                if (!TextUtils.isEmpty(inputText)) {
                    intent.putExtra("list_name_details_key", inputText);
                }
                setResult(RESULT_OK, intent);
            }
        }
        // Both paths finish the screen and show the saved toast.
        finish();
        App.showToast(R.string.list_saved_notification);
    }

    @Override
    public void setProfileImagesToDefault() {
        // Called by CroppedImage when the image is removed. A locally chosen file is deleted and
        // forgotten; avatarDeleted is set only if the list has an avatar link, so removing a
        // merely picked image sends no delete request.
        if (groupItem != null) {
            profileIcon.setImageResource(R.drawable.index_list_ic);
            if (imageFile != null) {
                imageFile.delete();
                imageFile = null;
            }
            if (!TextUtils.isEmpty(groupItem.getFullAvatarLink())) {
                avatarDeleted = true;
            }
        } else {
            App.showErrorToast();
        }
    }

    /**
     * Reports a change if a new image was picked, if an existing avatar was removed, or if the
     * trimmed name differs from the stored one. Examples: a stored "Team" with the field "Team"
     * gives false; a stored null with an empty field gives false; a stored "Team" with "Team2"
     * gives true.
     */
    private boolean isDataChanged() {
        String currentListAvatar = null;
        String currentGroupName = null;
        if (groupItem != null) {
            currentListAvatar = groupItem.getFullAvatarLink();
            currentGroupName = groupItem.getName();
        }

        if (imageFile != null) {
            return true;
        }

        if (!TextUtils.isEmpty(currentListAvatar) && avatarDeleted) {
            return true;
        }

        String name = listNameSection.getTrimmedInputText();
        // Blank and null count as the same here, so a new list with an empty name is not treated
        // as changed.
        if ((TextUtils.isEmpty(name) && TextUtils.isEmpty(currentGroupName)) ||
                (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(currentGroupName) && name.equals(currentGroupName))) {
            return false;
        }
        return true;
    }
}
