/*
 * Screen that creates or renames a custom field through a single name input. In edit mode it reads
 * the field from the local database and requests it from the server, fills the input from
 * whichever answer arrives, and judges unsaved changes against the loaded name; create and add
 * modes start from a new, empty field. Saving trims and byte-limits the name, rejects empty names
 * and curly braces, sends it to the server, then writes it to the local database, whose callback
 * closes the screen. A receiver registered in onCreate and unregistered in onDestroy leaves the
 * screen when the contacts permission is lost.
 */
package obbefen.com.textmagicmessenger.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMCustomField;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.activities.settings.CustomFieldInfoActivity;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

/**
 * Display processing of create / edit custom fields.
 */
public class ManageCustomFieldActivity extends BaseCancelableEditActivity {

	/**
	 * Intent extra holding one of the mode constants; onCreate falls back to CREATE_MODE when it
	 * is absent.
	 */
	public static final String MANAGE_MODE_KEY = "mode_key";
	public static final String CUSTOM_FIELD_KEY = "field_key";
	/**
	 * EDIT_MODE loads an existing field; CREATE_MODE and ADD_MODE share setup and differ only
	 * after saving, where CREATE_MODE also opens CustomFieldInfoActivity.
	 */
	public static final int EDIT_MODE = 1;
	public static final int CREATE_MODE = 2;
	public static final int ADD_MODE = 3;

	private EditableImageIconView customFieldSection;

	private RestClient restClient;

	/**
	 * Set from the intent only in edit mode (-1 if the extra is missing), stays 0 otherwise; it is
	 * also returned by getBundleId and passed to every API call.
	 */
	private int editRecordId;
	private int mode;
	/**
	 * Read from resources in onCreate; it caps the input length and the byte length of the saved
	 * name.
	 */
	private int nameMaxLength;

	// Edit custom field
	private TMCustomField customFieldItem;

	/**
	 * Reacts to permission-change broadcasts: losing the contacts rule sends the user to the main
	 * page, and an invalid session sends them to login.
	 */
	private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
					App.showNewToast(R.string.forbidden_dialog_message);
					LaunchActivity.navigateToMainPageIgnoreVerifications(ManageCustomFieldActivity.this);
				}
			} catch (InvalidUserSessionException e) {
				SessionModule.clearSessionDataAndNavigateToLogin(ManageCustomFieldActivity.this);
			}
		}
	};

	/**
	 * A null database result is ignored; a found field goes through manageLoadedCustomField with
	 * swipeProcess true, so it is not written back to the database.
	 */
	private DbCallback<TMCustomField> dbCustomFieldCallback = new DbCallback<TMCustomField>() {
		@Override
		public void onResult(TMCustomField fromDb) {
			if (fromDb != null) {
				manageLoadedCustomField(fromDb, true);
			}
		}
	};

	@Override
	public int getBundleId() {
		return editRecordId;
	}

	@Override
	public boolean isDataWasChanged() {
		// Edit mode compares the trimmed input with the loaded name and reports no change while
		// nothing has loaded yet; the other modes count any non-blank text as a change.
		if (mode == EDIT_MODE) {
			if (customFieldItem != null) {
				return !customFieldItem.getName().equals(customFieldSection.getDescriptionEditText().getText().toString().trim());
			} else {
				return false;
			}
		} else {
			return !TextUtils.isEmpty(customFieldSection.getDescriptionEditText().getText().toString().trim());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_custom_field);
		// The save button starts disabled; only the text watcher enables it.
		paintSaveButtonByState(false);

		try {
			// Without a valid session the method returns before the mode, views and receiver are
			// set up.
			restClient = SessionModule.getSession().getCredentials().generateClientByData();
		} catch (InvalidUserSessionException e) {
			e.printStackTrace();
			SessionModule.clearSessionDataAndNavigateToLogin(this);
			return;
		}

		mode = getIntent().getIntExtra(MANAGE_MODE_KEY, CREATE_MODE);
		customFieldSection = findViewById(R.id.customFieldSection);

		switch (mode) {
			case EDIT_MODE:
				setTitleText(R.string.edit_custom_field);
				editRecordId = getIntent().getIntExtra(CUSTOM_FIELD_KEY, -1);
				// Both loads run before the view setup below; their callbacks fill the input when
				// they arrive.
				loadCustomFieldFromDatabase();
				loadCustomFieldData();

				Analytics.trackScreen(this, Analytics.Screen.Edit_custom_field);
				break;
			case CREATE_MODE:
			case ADD_MODE:
				setTitleText(R.string.create_new_custom_field);
				// Create and add modes get a fresh field right away, so saving never waits for a
				// load.
				customFieldItem = new TMCustomField(restClient);

				Analytics.trackScreen(this, Analytics.Screen.New_custom_field);
				break;
		}

		// Must be read before setInputTextMaxLength and before any save, which trims to this
		// limit.
		nameMaxLength = getResources().getInteger(R.integer.custom_field_name_max_length);

		customFieldSection.setHint(R.string.edit_custom_field_name_hint);
		customFieldSection.triggerCapSentencesInputType();
		customFieldSection.setLeftIconRes(R.drawable.ic_user_custom_field);
		customFieldSection.hideRightIcon();
		customFieldSection.setInputTextMaxLength(nameMaxLength);
		customFieldSection.showCrossIcon();
		customFieldSection.addTextChangedListener(textWatcher);

		Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
	}

	@Override
	public void onDestroy() {
		restClient = null;
		// Clearing the callbacks in onDestroy means nothing later holds them through this
		// activity.
		loadCallback = null;
		createOrUpdateCallback = null;
		Broadcaster.unregisterReceiver(permissionReceiver);
		super.onDestroy();
	}

	public static void launchAddCustomField(Activity activity) {
		Intent intent = new Intent(activity, ManageCustomFieldActivity.class);
		intent.putExtra(MANAGE_MODE_KEY, ADD_MODE);
		activity.startActivity(intent);
	}

	public static void launchCreateCustomField(Activity activity) {
		Intent intent = new Intent(activity, ManageCustomFieldActivity.class);
		intent.putExtra(MANAGE_MODE_KEY, CREATE_MODE);
		activity.startActivity(intent);
	}

	public static void launchEditCustomField(Activity activity, int editRecordId) {
		Intent intent = new Intent(activity, ManageCustomFieldActivity.class);
		intent.putExtra(MANAGE_MODE_KEY, EDIT_MODE);
		intent.putExtra(CUSTOM_FIELD_KEY, editRecordId);
		activity.startActivity(intent);
	}

	// [START] Work with API

	/**
	 * Check symbol for restricted
	 *
	 * @param string - string data
	 * @return false if restricted
	 */
	private boolean isCorrectSymbols(String string) {
		// Curly braces are the only rejected characters, so "Age" passes and "{Age}" fails.
		return !string.contains("{") && !string.contains("}");
	}

	/**
	 * Create or update custom field
	 */
	private void createOrUpdateCustomField() {
		String customFieldName = customFieldSection.getDescriptionEditText().getText().toString().trim();
		// The name is trimmed and then cut to nameMaxLength bytes, and the checks below run on
		// that shortened result.
		customFieldName = TextFormatter.manageStringByBytesCount(customFieldName, nameMaxLength);

		// -1 means no validation error; any resource id found below is shown as a toast instead of
		// saving.
		int messageResId = -1;

		if (TextUtils.isEmpty(customFieldName)) {
			messageResId = R.string.empty_custom_field_name_validation_error;
		} else if (!isCorrectSymbols(customFieldName)) {
			messageResId = R.string.custom_field_cannot_contain;
		}

		if (messageResId < 0) {
			// In edit mode the field stays null until a load returns, and a save tap before then
			// does nothing.
			if (customFieldItem != null) {
				customFieldItem.setName(customFieldName);

				CustomFieldsApi.createOrUpdateCustomField(getParentId(), getBundleId(), customFieldItem,
						restClient, createOrUpdateCallback);
			}
		} else {
			App.showToast(messageResId);
		}
	}

	/**
	 * The server save runs first; only on success is the same field written locally, and that
	 * local write closes the screen.
	 */
	private TypicalServerCallback<Boolean> createOrUpdateCallback = new TypicalServerCallback<Boolean>() {

		@Override
		public void onStarted(AbstractBgTask task) {
			showProgressDialog();
		}

		@Override
		public void onSuccess(AbstractBgTask task, Boolean result) {
			hideProgressDialog();
			GeneralCustomFieldsHelper.createOrUpdateCustomField(customFieldItem, dbTemplateSaveCallback);
		}

		@Override
		public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
			AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ManageCustomFieldActivity.this);
		}
	};

	private DbCallback<Boolean> dbTemplateSaveCallback = new DbCallback<Boolean>() {
		@Override
		public void onResult(Boolean data) {
			if (data) {
				// A local refresh broadcast is sent only while the socket is disconnected.
				if (!SocketManager.getSocketManager().isConnected()) {
					Broadcaster.sendLocalBroadCast("r_custom_fields_from_db");
				}
			}

			// Add mode just closes; create mode first opens the info screen for the new field's
			// id.
			if (mode == CREATE_MODE) {
				Intent intent = new Intent(ManageCustomFieldActivity.this, CustomFieldInfoActivity.class);
				intent.putExtra("id_key", customFieldItem.getId());
				startActivity(intent);
			}

			finish();
			App.showToast(R.string.custom_field_saved_notification);
		}
	};

	/**
	 * Load single custom field data
	 */
	private void loadCustomFieldData() {
		CustomFieldsApi.getCustomField(getParentId(), getBundleId(), editRecordId,
				restClient, loadCallback);
	}

	/**
	 * A server result replaces customFieldItem without comparison and refreshes the input, unlike
	 * the database path.
	 */
	private TypicalServerCallback<TMCustomField> loadCallback = new TypicalServerCallback<TMCustomField>() {

		@Override
		public void onStarted(AbstractBgTask task) {
			showProgressDialogWithDelay();
		}

		@Override
		public void onSuccess(AbstractBgTask task, TMCustomField result) {
			hideProgressDialog();
			customFieldItem = result;
			setCustomFieldDataToViews();
		}

		@Override
		public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
			AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ManageCustomFieldActivity.this);
		}
	};

	/**
	 * Load custom field data from DB
	 */
	private void loadCustomFieldFromDatabase() {
		GeneralCustomFieldsHelper.getCustomField(editRecordId, dbCustomFieldCallback);
		CustomFieldsApi.getCustomField(getParentId(), getBundleId(), editRecordId,
				restClient, loadCallback);
	}

	/**
	 * Method for handling loaded custom field data.
	 */
	private void manageLoadedCustomField(TMCustomField itemData, boolean swipeProcess) {
		// The data counts as changed when nothing is loaded yet or isEquals reports a difference;
		// for example, a database copy equal to the current field leaves the input untouched.
		boolean isDataChanged = false;
		if (customFieldItem != null) {
			if (!customFieldItem.isEquals(itemData)) {
				isDataChanged = true;
			}
		} else {
			isDataChanged = true;
		}

		if (isDataChanged) {
			customFieldItem = itemData;

			// Results that did not come from the database are cached there without a callback;
			// swipeProcess true skips this write.
			if (!swipeProcess) {
				GeneralCustomFieldsHelper.createOrUpdateCustomField(itemData, null);
			}

			setCustomFieldDataToViews();
		}
	}

	// [END] Work with API

	@Override
	public void onSaveButtonClicked() {
		createOrUpdateCustomField();
	}

	/**
	 * Set the custom field item data to the view
	 */
	private void setCustomFieldDataToViews() {
		customFieldSection.setInputText(customFieldItem.getName());

		// Puts the cursor after the last character of the filled-in name.
		customFieldSection.setSelection(customFieldSection.getDescriptionEditText().getText().length());
	}

	/**
	 * <p>This method setup text resource for title text view. </p>
	 */
	private void setTitleText(int resourceId) {
		RegularTextView titleTextView = findViewById(R.id.titleTextView);

		titleTextView.setText(resourceId);
	}

	// Text watcher for check state of text view
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Save is enabled only for non-blank text without braces: "  " and "a{b" disable it,
			// "ab" enables it.
			paintSaveButtonByState(!TextUtils.isEmpty(s.toString().trim()) && isCorrectSymbols(s.toString()));
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
