/*
 * Shows the details of one custom field, chosen by an int id passed in the launching intent, and
 * offers edit and delete actions. onCreate builds a REST client from the session, then loads the
 * field from the local database and then from the server. Both results go through
 * manageLoadedCustomField, which redraws the views only when the field differs from the one
 * already shown, and writes server results back to the database. Local broadcasts trigger reloads,
 * and a permission broadcast sends the user to the main page when the contacts rule is no longer
 * allowed. Deleting runs the server call first, then removes the local row and finishes the
 * activity.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMCustomField;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.ManageCustomFieldActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;
import obbefen.com.textmagicmessenger.views.IconDetailItemView;

public class CustomFieldInfoActivity extends BackToolBarActivity {
    private FavoriteCircleImageView profileIcon;
    private TextView titleTextView;
    private RestClient restClient;

    /**
     * The field currently shown; it stays null until the first load, which is what makes that
     * first result always render.
     */
    private TMCustomField customFieldItem;
    /**
     * Read from the intent extra "id_key"; -1 means the extra was missing, and onCreate then
     * finishes early.
     */
    private int idCustomField;

    /**
     * Re-checks the CONTACTS rule on each permission-change broadcast; if the rule is no longer
     * allowed the user goes to the main page, and an invalid session clears session data and goes
     * to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(CustomFieldInfoActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(CustomFieldInfoActivity.this);
            }
        }
    };

    /**
     * Maps local broadcast actions to reloads: a cleared cache, a restored network or a retry
     * refetch from the server, while "r_custom_fields_from_db" rereads only the local copy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //if activity was finished we have no any need to handle other action from broadcast receiver
            if (CustomFieldInfoActivity.this.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "custom_fields_cleared":
                    case "net_restored":
                    case "retry_load":
                        loadCustomFieldFromServer();
                        break;
                    case "r_custom_fields_from_db":
                        loadCustomFieldFromDb();
                        break;
                }
            }
        }
    };

    private DbCallback<TMCustomField> dbCustomFieldCallback = new DbCallback<TMCustomField>() {
        @Override
        public void onResult(TMCustomField result) {
            // A null result, such as when there is no local row yet, is ignored so that the server
            // load can fill the views instead.
            if (result != null) {
                manageLoadedCustomField(result, true);
            }
        }
    };

    private TypicalServerCallback<TMCustomField> loadCallback = new TypicalServerCallback<TMCustomField>() {
        @Override
        public void onError(AbstractBgTask task, String msg, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(msg, code, CustomFieldInfoActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMCustomField object) {
            hideProgressDialog();
            // Passing false marks this as a server result, so manageLoadedCustomField also caches
            // it in the database.
            manageLoadedCustomField(object, false);
        }
    };
    /**
     * Runs after the local row is deleted; when the socket is not connected it broadcasts a
     * database reload.
     */
    private DbCallback<Boolean> manageDbCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            if (!SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("r_custom_fields_from_db");
            }
        }
    };
    private TypicalServerCallback<Boolean> deleteCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String msg, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(msg, code, CustomFieldInfoActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean object) {
            // Unregistered before the local delete, so the broadcast from manageDbCallback cannot
            // make this finishing activity reload the deleted field.
            Broadcaster.unregisterReceiver(receiver);
            GeneralCustomFieldsHelper.deleteCustomField(idCustomField, manageDbCallback);
            hideProgressDialog();
            App.showToast(R.string.custom_field_deleted_notification);
            finish();//ends this activity
        }
    };

    /**
     * Returns the parent id, so the API calls and the cancel in onDestroy all use the same pair of
     * ids.
     */
    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_field_info);

        idCustomField = getIntent().getIntExtra("id_key", -1);
        if (idCustomField == -1) {
            Log.e("CustomFieldInfoActivity", "Custom field item with invalid id");
            App.showErrorToast();
            finish();//ends this activity
            return;
        }
        // With an invalid session the method returns before the views, the loads and the receivers
        // are set up.
        try {
            restClient = SessionModule.getSession().getCredentials().generateClientByData();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        initViews();
        // The database is read first so a cached copy can appear quickly, then the server copy
        // replaces it only if it differs.
        loadCustomFieldFromDb();
        loadCustomFieldFromServer();

        // These actions match the cases handled in receiver's switch; anything else is ignored
        // there.
        Broadcaster.registerReceiver(receiver, new String[]{
                "custom_fields_cleared",
                "r_custom_fields_from_db",
                "net_restored",
                "retry_load"});

        Analytics.trackScreen(this, Analytics.Screen.Custom_field_details);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        // Drops the client and callbacks and cancels outstanding API work for this activity's ids
        // before the receivers are removed.
        restClient = null;
        loadCallback = null;
        deleteCallback = null;
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 903);
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void deleteCustomField() {
        // Does nothing until a field has loaded, because the API call takes the whole object
        // rather than just the id.
        if (customFieldItem != null) {
            CustomFieldsApi.deleteCustomField(getParentId(), getBundleId(), customFieldItem, restClient, deleteCallback);
        }
    }

    private void initViews() {
        View rootView = getWindow().getDecorView();
        profileIcon = (FavoriteCircleImageView) rootView.findViewById(R.id.profileIcon);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);

        IconDetailItemView editCustomFieldSection = (IconDetailItemView) rootView.findViewById(R.id.editCustomFieldSection);
        editCustomFieldSection.setTitleText(R.string.edit_custom_field);
        editCustomFieldSection.setIconRes(R.drawable.edit_icon);
        editCustomFieldSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageCustomFieldActivity.launchEditCustomField(CustomFieldInfoActivity.this, idCustomField);
            }
        });

        IconDetailItemView deleteCustomFieldSection = (IconDetailItemView) rootView.findViewById(R.id.deleteCustomFieldSection);
        deleteCustomFieldSection.setTitleText(R.string.delete_custom_field);
        deleteCustomFieldSection.setIconRes(R.drawable.delete_item_icon);
        deleteCustomFieldSection.changeTextViewColor(CachedValues.getDefaultRedColor());

        deleteCustomFieldSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion starts only from the dialog's confirm listener, never directly from the
                // click.
                Dialogs.showDeleteCustomFieldsDialog(CustomFieldInfoActivity.this, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCustomField();
                    }
                });
            }
        });
    }

    private void loadCustomFieldFromDb() {
        GeneralCustomFieldsHelper.getCustomField(idCustomField, dbCustomFieldCallback);
    }
    private void loadCustomFieldFromServer() {
        CustomFieldsApi.getCustomField(getParentId(), getBundleId(), idCustomField, restClient, loadCallback);
    }

    private void manageLoadedCustomField(TMCustomField result, boolean retrievedFromDb){
        // A null current item always accepts the result. For example, if the database returns
        // field A and it is shown, then an equal A from the server changes nothing, while a
        // renamed A replaces it and redraws the views.
        if (customFieldItem == null ? true : !customFieldItem.isEquals(result)) {
            customFieldItem = result;
            // Only server results are written back; a database result is already stored locally.
            // The null argument means no callback follows the write.
            if (!retrievedFromDb) {
                GeneralCustomFieldsHelper.createOrUpdateCustomField(result, null);
            }
            setDataToViews();
        }
    }


    private void setDataToViews() {
        // setDataToViews assumes customFieldItem is non-null, which holds because it is only
        // called right after customFieldItem is assigned.
        titleTextView.setText(customFieldItem.getName());
        AppUtil.showToastForLongTextView(titleTextView, false);
        // The background color comes from the field's id, so the same field gets the same color on
        // every visit.
        profileIcon.setBgColor(ColorUtility.getColorByNumber(customFieldItem.getId().intValue()));
        // The 2 dp divider width is converted to pixels for the current screen density.
        profileIcon.setWhiteBackgroundDivider(AppUtil.dpToPx(2.0F));
        profileIcon.drawImage(R.drawable.custom_fields_icon);
    }
}
