/*
 * Screen that confirms the user's phone number with a code sent by the server. onCreate builds a
 * REST client from the session, sets up the code input, and asks for a code at once; the resend
 * link repeats that request, and the resend block appears after any request result. Tapping save
 * sends the typed code, and a non-null success marks the session user as phone-accepted,
 * broadcasts "user_updated" and closes the screen.
 */
package obbefen.com.textmagicmessenger.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMUser;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;

/**
 * Class for display Phone Validation activity.
 */
public class PhoneValidationActivity extends BaseCancelableEditActivity {

	/**
	 * Built from the session credentials in onCreate and used for both the code request and the
	 * code check.
	 */
	private RestClient client;
	private EditableImageIconView codeValidationSection;
	/**
	 * Set in initViews and reused by showResendBlock to find views.
	 */
	public View decorView;

	// Field for requesting phone validation code
	private TypicalServerCallback<Boolean> phoneValidationRequestCallback = new TypicalServerCallback<Boolean>() {

		@Override
		public void onStarted(AbstractBgTask task) {
			showProgressDialog();
		}

		@Override
		public void onSuccess(AbstractBgTask task, Boolean result) {
			hideProgressDialog();
			showResendBlock();

			// A null result still shows the resend block but also shows an error toast.
			if (result == null) {
				App.showErrorToast();
			}
		}

		@Override
		public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
			// The resend block is shown on failure too, so the user can ask for another code.
			showResendBlock();
			AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, PhoneValidationActivity.this);
		}
	};

	// Field for load checking access code
	private TypicalServerCallback<Boolean> phoneValidationCheckCallback = new TypicalServerCallback<Boolean>() {

		@Override
		public void onStarted(AbstractBgTask task) {
			showProgressDialog();
		}

		@Override
		public void onSuccess(AbstractBgTask task, Boolean result) {
			hideProgressDialog();

			// Only a non-null result counts as a valid code; null shows an error toast and keeps
			// the screen open.
			if (result != null) {
				TMUser user;
				try {
					user = SessionModule.getSession().getUser();
					user.setPhoneAccepted(true);
					SessionModule.getSession().updateUserInfo(user);
				} catch (InvalidUserSessionException e) {
					e.printStackTrace();
				}

				Broadcaster.sendLocalBroadCast("user_updated");
				finish();
			} else {
				App.showErrorToast();
			}
		}

		@Override
		public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
			AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, PhoneValidationActivity.this);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paintSaveButtonByState(false);

		try {
			client = SessionModule.getSession().getCredentials().generateClientByData();
		} catch (InvalidUserSessionException e) {
			e.printStackTrace();
			SessionModule.clearSessionDataAndNavigateToLogin(this);
			return;
		}

		// The layout is inflated only after the client exists, so an invalid session leaves
		// without building any views.
		setContentView(R.layout.phone_validation);

		initViews();
		sendPhoneValidationRequest();
	}

	@Override
	public void onDestroy() {
		client = null;
		super.onDestroy();
	}

	@Override
	public int getBundleId() {
		// The instance hash gives each screen its own id for the API calls it starts.
		return this.hashCode();
	}

	@Override
	public boolean isDataWasChanged() {
		// Always false, so a typed code never counts as an unsaved change.
		return false;
	}

	@Override
	public void onSaveButtonClicked() {
		AppUtil.hideKeyBoard(this);
		sendPhoneValidationCheck();
	}

	private void initViews() {
		decorView = getWindow().getDecorView();
		codeValidationSection = decorView.findViewById(R.id.codeEditText);
		// This watcher refreshes the options menu on every edit; the textWatcher added below
		// separately toggles the save button.
		codeValidationSection.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				supportInvalidateOptionsMenu();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		codeValidationSection.setTopMargin(14.333f);
		codeValidationSection.setHint(R.string.validation_code_hint);
		codeValidationSection.triggerCapSentencesInputType();
		codeValidationSection.setLeftIconRes(R.drawable.ic_password_block);
		codeValidationSection.hideRightIcon();
		codeValidationSection.setInputTextMaxLength(getResources().getInteger(R.integer.phone_validation_code_max_length));
		codeValidationSection.showCrossIcon();
		codeValidationSection.addTextChangedListener(textWatcher);

		TextView resendTextView = decorView.findViewById(R.id.textResendClickableView);
		resendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPhoneValidationRequest();
			}
		});

		// Focus goes to the code field so the user can type the code right away.
		codeValidationSection.getDescriptionEditText().requestFocus();
	}

	/**
	 * Send phone validation code.
	 */
	private void sendPhoneValidationCheck() {
		UserApi.checkPhoneVerification(getParentId(), getBundleId(),
				codeValidationSection.getDescriptionText(), client, phoneValidationCheckCallback);
	}

	/**
	 * Send request for phone validation code.
	 */
	private void sendPhoneValidationRequest() {
		UserApi.requestPhoneVerification(getParentId(), getBundleId(), client, phoneValidationRequestCallback);
	}

	/**
	 * Show resend block that contain description for phone verification.
	 */
	private void showResendBlock() {
		decorView.findViewById(R.id.resendBlock).setVisibility(View.VISIBLE);
	}

	// Text watcher for check state of text view
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any non-empty text enables save, including a code made only of spaces.
			paintSaveButtonByState(!TextUtils.isEmpty(s));
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
