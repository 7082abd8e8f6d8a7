/*
 * Lets the signed-in user edit their account profile: first and last name, username, phone, email,
 * time zone and avatar. onCreate reads the credentials and cached user from SessionModule and
 * builds the form sections. It fills them from the cached user, then refreshes the user from the
 * server and fills them again. Saving goes from onSaveButtonClicked through validation and an
 * optional confirmation dialog. setDataFromViews then copies the fields into changeUser, UserApi
 * sends it, and the success callback updates the session before uploading or deleting the avatar
 * and closing the screen through finishPoint. user is the server baseline for every change check;
 * changeUser, changedTimeZone, avatarDeleted and the inherited imageFile hold the pending edits.
 */
package obbefen.com.textmagicmessenger.activities.edit;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMFullTimeZone;
import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.NotificationDialogListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.TimeZonesManager;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.LocalCountryInfoManager;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.EditableIconView;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;

/**
 * Uses profileIcon, croppedImage, imageFile, choosePictureDialogClickListener, the progress
 * dialogs and paintSaveButtonByState from BaseEditActivity or its ancestors. The base class enters
 * this class through onSaveButtonClicked, isDataWasChanged, getBundleId and
 * setProfileImagesToDefault.
 */
public class EditAccountActivity extends BaseEditActivity {

    /**
     * EXTRAS KEY WHEN ADD ADITIONAL PHONE. FOR CHOOSING PROPER FIELDS AFTER ACTIVITY START
     */
    public static final String ADD_NEW_PHONE_CLICKED = "add_new_phone_clicked";

    /**
     * setAccountDataToViews makes this card visible whenever it fills the form, including after a
     * failed time zone lookup that passes a null name.
     */
    private View cardViewContent;

    /**
     * Holds the session key, which is reused with the new email when the session is rebuilt after
     * a save. It also builds a fresh REST client for each update, upload and delete call.
     */
    private UserAuth credentials;
    /**
     * Server copy of the account and the baseline for every change check. loadAccountDetailsData
     * replaces it with a fresh copy, and onDestroy sets it to null, which is why the image
     * callbacks test it before drawing.
     */
    private TMUser user;
    /**
     * Country last detected from the phone text. Its id is the region hint for the next lookup in
     * updateNumberIcon, so a number that is still being typed keeps resolving against the same
     * country.
     */
    private CountryInfo countryInfo;
    /**
     * Set only by setProfileImagesToDefault, and only when the user had an avatar link. When no
     * new imageFile is pending, this flag makes updateUserIcon delete the server avatar.
     */
    private boolean avatarDeleted = false;
    /**
     * Edited copy that is sent to the server. setAccountDataToViews starts it as a copy of user,
     * and setDataFromViews rebuilds it from the fields. After a successful save, its email and
     * data go into the session.
     */
    private TMUser changeUser;

    // List of all time zones which are loaded by server request
    private List<TMFullTimeZone> timeZoneList = new ArrayList<>();
    /**
     * Stays null until the user picks from the time zone dialog. Only then does setDataFromViews
     * copy it onto changeUser and isTimeZoneChanged compare its id.
     */
    private TMTimeZone changedTimeZone;
    /**
     * The time zone section is not typed into. It opens the picker through showTimeZoneListener,
     * while the other five sections are text inputs with their own length limits and watchers.
     */
    private EditableImageIconView firstNameSection, lastNameSection, userNameSection, phoneNumberSection, emailSection, timeZoneSection;

    /**
     * SERVER CALLBACK
     **/
    private ServerCallback<TMFullTimeZone> timeZoneServerCallback = new ServerCallback<TMFullTimeZone>() {
        // Receives the single zone that startPrepareDataOnUserLoaded asked for by its timezone
        // value. Its display name fills the time zone field, and a null response leaves that field
        // empty.
        @Override
        public void onSuccess(TMFullTimeZone response) {
            String timeZoneName = null;
            if (response != null) {
                timeZoneName = response.getName();
            }

            setAccountDataToViews(timeZoneName);
        }

        // Even on error the form is filled, with no time zone name, so the card is shown and the
        // other fields still get their values.
        @Override
        public void onError(String errorMessage, int statusCode) {
            setAccountDataToViews(null);
            Log.e(EditAccountActivity.class.getSimpleName(), "timeZoneServerCallback, error: " + errorMessage + ", statusCode: " + statusCode);
        }

        @Override
        public void onStartLoading() {

        }
    };


    /**
     * Shared by the first name, last name, username and email sections. Each keystroke repaints
     * the save button from the required-fields check alone, without the phone validity that
     * updatePhoneFieldSaveButton adds.
     */
    private TextWatcher accountFieldsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            paintSaveButtonByState(getAccountFieldsStateForSaveButton());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Fills the whole form from user once the time zone name is known, either directly from
     * startPrepareDataOnUserLoaded or from timeZoneServerCallback. Each fill also resets
     * changeUser, so edits made before a server refresh are replaced along with the field text.
     */
    private void setAccountDataToViews(String timeZoneName) {
        cardViewContent.setVisibility(View.VISIBLE);
        if (user != null) {
            changeUser = new TMUser(null, user.getCopyData());
            // The background colour is derived from the user id, so the same account always gets
            // the same colour behind its initials.
            profileIcon.applyBackgroundColor(ColorUtility.getColorByNumber(user.getId()));
            profileIcon.setTextSize(18);
            String name = user.getFullName();
            if (!TextUtils.isEmpty(name)) {
                profileIcon.drawInitialsText(AppUtil.getNameInitials(name));
            } else {
                profileIcon.setImageResource(R.drawable.index_contact_ic);
            }

            // When an avatar link exists, croppedImage remembers its URI and Picasso loads the
            // bitmap into imageTarget. The initials drawn above stay visible until the bitmap
            // arrives.
            String filePath = user.getFullAvatarLink();

            if (!TextUtils.isEmpty(filePath)) {
                croppedImage.setUri(Uri.parse(filePath));
                RequestCreator requestBuilder = Picasso.with(EditAccountActivity.this).load(filePath);

                // Disables Picasso's fade-in, so the bitmap replaces the initials at once.
                requestBuilder.noFade();
                requestBuilder.into(imageTarget);
            } else {
                // With no avatar link, any image data left in croppedImage from an earlier fill is
                // cleared.
                croppedImage.clearAllImageData();
            }

            lastNameSection.setInputText(user.getLastName());
            userNameSection.setInputText(user.getUsername());

            // An empty phone is prefilled with the plus sign and the default country code.
            // isPhoneChanged treats exactly this prefill as unchanged, so opening the screen does
            // not count as an edit.
            if (TextUtils.isEmpty(user.getPhone())) {
                phoneNumberSection.setInputText(CachedValues.getPlusSign() + PhoneUtil.getDefaultCountryCode());
            } else {
                phoneNumberSection.setInputText(user.getPhone());
            }

            emailSection.setInputText(user.getEmail());
            timeZoneSection.setInputText(timeZoneName);
            firstNameSection.setInputText(user.getFirstName());
            // The ADD_NEW_PHONE_CLICKED extra decides where the cursor starts. If it is set, the
            // phone section is selected after touch-mode focus is turned off; otherwise the first
            // name field takes focus.
            if (getIntent().getBooleanExtra(ADD_NEW_PHONE_CLICKED, false)) {
                phoneNumberSection.setFocusableInTouchMode(false);
                phoneNumberSection.selectEditText();
            } else {
                firstNameSection.setInputTextFocus();
            }
        }
        // Runs even when user is null, so the save button always reflects the field contents after
        // a fill, phone validity included.
        updatePhoneFieldSaveButton();
    }

    /**
     * Kept as a field because Picasso holds targets only weakly, so a target created inline could
     * be garbage-collected before the load finishes.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Results that arrive after the screen is finishing, or after onDestroy cleared user,
            // are ignored.
            if (user != null && !isFinishing()) {
                if (bitmap != null) {
                    profileIcon.setImageBitmap(bitmap);
                } else {
                    profileIcon.drawInitialsText(AppUtil.getNameInitials(user.getFullName()));
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!isFinishing() && user != null) {
                croppedImage.clearAllImageData();
                profileIcon.drawInitialsText(AppUtil.getNameInitials(user.getFullName()));
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Receives the flag for the detected country. A null drawable hides the phone field's right
     * icon. The callback is detached before each new flag request and in onDestroy, so an older
     * load cannot overwrite a newer flag.
     */
    private ResultCallback<Drawable> flagCallback = new ResultCallback<Drawable>() {
        @Override
        public void onResult(Drawable drawable) {
            if (drawable == null) {
                phoneNumberSection.hideRightIcon();
            } else {
                phoneNumberSection.setRightIconDrawable(drawable);
            }
        }
    };

    /**
     * Loads the picker's time zone list. onStartLoading shows a delayed progress dialog. onSuccess
     * replaces the cached list and opens the dialog, so later taps reuse the list without another
     * request.
     */
    private ServerCallback<List<TMFullTimeZone>> serverCallbackTimezones = new ServerCallback<List<TMFullTimeZone>>() {
        @Override
        public void onSuccess(List<TMFullTimeZone> response) {
            if (isAliveActivity()) {
                hideProgressDialog();
                timeZoneList.clear();
                timeZoneList.addAll(response);
                showTimeZoneDialog();
            }
        }

        @Override
        public void onError(String errorMessage, int statusCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, EditAccountActivity.this);
        }

        @Override
        public void onStartLoading() {
            showProgressDialogWithDelay();
        }
    };

    /**
     * Orders zones by the offset that getTime reads from each name. For example, 2.0 sorts before
     * 5.3. Equal offsets fall back to an alphabetical comparison of the text after the first 14
     * characters, taken by getZoneName.
     */
    private Comparator<TMFullTimeZone> timezonesComparator = new Comparator<TMFullTimeZone>() {
        @Override
        public int compare(TMFullTimeZone lhs, TMFullTimeZone rhs) {
            String lhsName = lhs.getName();
            String rhsName = rhs.getName();
            float lhsTime = getTime(lhsName);
            float rhsTime = getTime(rhsName);

            if (lhsTime > rhsTime) {
                return 1;
            } else if (lhsTime < rhsTime) {
                return -1;
            } else {
                lhsName = getZoneName(lhsName);
                rhsName = getZoneName(rhsName);
                return lhsName.compareTo(rhsName);
            }
        }
    };

    /**
     * LISTENERS
     **/
    private View.OnClickListener showTimeZoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard first, so the dialog is not covered. A cached list opens the
            // dialog at once; an empty list starts loadTimezonesData, whose callback opens it.
            AppUtil.hideKeyBoard(EditAccountActivity.this);
            if (timeZoneList.size() > 0) {
                showTimeZoneDialog();
            } else {
                loadTimezonesData();
            }
        }
    };

    /**
     * Handles the account update request. The progress dialog shown here stays up through the
     * avatar step and is hidden by finishPoint or by the unreadable-file branch of updateUserIcon.
     */
    private TypicalServerCallback<Boolean> serverCallbackUpdateAccountDetails = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            try {
                try {
                    // Rebuilds the session with a UserAuth that pairs the possibly new email with
                    // the existing key, then stores changeUser as the session user. Any failure is
                    // only logged, and the avatar step runs regardless.
                    SessionModule.initSession(new UserAuth(changeUser.getEmail(), credentials.getKey()), changeUser, SharedPreferenceHelper.getDisallowedRules());
                    SessionModule.getSession().updateUserInfo(changeUser);
                } catch (InvalidUserSessionException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The avatar is handled only after the account details are saved, and it uses the same
            // changeUser.
            updateUserIcon();
            // The saved toast appears right away, while an avatar upload or delete may still be
            // running.
            App.showToast(EditAccountActivity.this.getString(R.string.account_details_saved));
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            if (isAliveActivity()) {
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, EditAccountActivity.this);
            }
        }
    };

    /**
     * Shared by avatar upload and avatar delete. A false response shows the upload-error alert,
     * but finishPoint still runs, so the screen closes with RESULT_OK either way.
     */
    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean response) {
            if (isAliveActivity()) {
                if (!response) {
                    Context applicationContext = App.getContext();
                    Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                            EditAccountActivity.this,
                            applicationContext.getString(R.string.attention),
                            applicationContext.getString(R.string.error_upload_file_title),
                            applicationContext.getString(R.string.ok),
                            null);
                }
                finishPoint();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int statusCode) {
            if (isAliveActivity()) {
                AppUtil.defaultDialogBehaviorOnServerError(errorMessage, statusCode, EditAccountActivity.this);
            }
        }
    };

    /**
     * Gives the base class the same comparison that decides whether saving has anything to send.
     */
    @Override
    public boolean isDataWasChanged() {
        return isDataChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_account);

        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.edit_account);

        //get credentials and user
        try {
            // Without a valid session, the method clears the session, navigates to login and
            // returns before any view is looked up, so no later step runs with a null user or null
            // sections.
            SessionModule sessionModule = SessionModule.getSession();
            credentials = sessionModule.getCredentials();
            user = sessionModule.getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        // The order matters. initViews must run first because both fill paths dereference the
        // sections. startPrepareDataOnUserLoaded shows the cached user at once, and
        // loadAccountDetailsData then refreshes it from the server and fills the form again.
        initViews();
        startPrepareDataOnUserLoaded();
        loadAccountDetailsData();

        Analytics.trackScreen(this, Analytics.Screen.Edit_account);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (IllegalArgumentException exc) {
            // Close the screen instead of crashing if resuming fails
            Log.e(EditAccountActivity.class.getSimpleName(), "onResume", exc);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the flag and time zone list callbacks from the long-lived managers before the
        // fields are nulled, so those managers no longer keep or call into this activity.
        PhoneUtil.detachCallbackFromFlagLoading(flagCallback);
        TimeZonesManager.getManager().detachObserver(serverCallbackTimezones);

        // Only the reference is dropped; unlike setProfileImagesToDefault, this does not delete
        // the file from disk.
        imageFile = null;
        user = null;
        credentials = null;
        timeZoneList = null;
        serverCallbackTimezones = null;
        serverCallbackUpdateAccountDetails = null;
        avatarCallback = null;
        accountFieldsTextWatcher = null;

        super.onDestroy();
    }

    private void initViews(){
        // Views are looked up from the decor view, which contains the layout set in onCreate.
        View main_box = getWindow().getDecorView();

        cardViewContent = main_box.findViewById(R.id.cardViewContent);

        profileIcon = (CircularImageView) main_box.findViewById(R.id.profileIcon);
        profileIcon.setOnClickListener(choosePictureDialogClickListener);


        //CHOOSE AVATAR SECTION
        EditableImageIconView chooseAvatarSection = (EditableImageIconView) main_box.findViewById(R.id.chooseAvatarSection);
        chooseAvatarSection.removeTopMargin();
        chooseAvatarSection.removeBottomMargin();
        chooseAvatarSection.removeHintHeader();
        chooseAvatarSection.removeLeftIconBottomMargin();
        chooseAvatarSection.setOnDescriptionClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.editTextToTextView();
        chooseAvatarSection.setOnClickListener(choosePictureDialogClickListener);
        chooseAvatarSection.hideBottomLine();
        chooseAvatarSection.setLeftIconRes(R.drawable.ic_choose_avatar);
        chooseAvatarSection.hideRightIcon();
        chooseAvatarSection.setInputText(getString(R.string.edit_avatar));
        // ContextCompat resolves the colour resource in a way that works across API levels.
        chooseAvatarSection.setInputTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.choose_avatar_text));

        //BASIC ACCOUNT SECTION
        //FIRST NAME
        firstNameSection = (EditableImageIconView) main_box.findViewById(R.id.firstNameSection);
        firstNameSection.setHint(R.string.edit_first_name_hint);
        firstNameSection.triggerCapWordsInputType();
        firstNameSection.setLeftIconRes(R.drawable.ic_user_name);
        firstNameSection.hideRightIcon();
        // Each text section takes its maximum length from an integer resource, so the limits can
        // change without code changes.
        firstNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.account_first_name_max_length));
        firstNameSection.showCrossIcon();
        firstNameSection.setTextWatcher(accountFieldsTextWatcher);
        //LAST NAME
        lastNameSection = (EditableImageIconView) main_box.findViewById(R.id.lastNameSection);
        lastNameSection.triggerCapWordsInputType();
        lastNameSection.setLeftIconRes(R.drawable.ic_user_name);
        lastNameSection.hideRightIcon();
        lastNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.account_last_name_max_length));
        lastNameSection.setHint(R.string.edit_last_name_hint);
        lastNameSection.showCrossIcon();
        lastNameSection.setTextWatcher(accountFieldsTextWatcher);

        //USERNAME
        userNameSection = (EditableImageIconView) main_box.findViewById(R.id.userNameSection);
        userNameSection.setLeftIconRes(R.drawable.ic_user_name);
        userNameSection.hideRightIcon();
        userNameSection.setInputTextMaxLength(getResources().getInteger(R.integer.account_username_max_length));
        userNameSection.setHint(R.string.edit_username_hint);
        userNameSection.showCrossIcon();
        userNameSection.setTextWatcher(accountFieldsTextWatcher);
        //PHONE
        phoneNumberSection = (EditableImageIconView) main_box.findViewById(R.id.phoneNumberSection);
        phoneNumberSection.triggerPhoneInputType();
        phoneNumberSection.setLeftIconRes(R.drawable.ic_user_phone);
        phoneNumberSection.transformForAssetsFlags();
        phoneNumberSection.setInputTextMaxLength(getResources().getInteger(R.integer.phone_number_max_length));
        phoneNumberSection.setHint(R.string.edit_mobile_number_hint);

        phoneNumberSection.showCrossIcon();
        // The phone field has its own watcher instead of accountFieldsTextWatcher. It repaints the
        // save button with phone validity included, then updates the flag from the detected
        // country, treating null text as empty.
        phoneNumberSection.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updatePhoneFieldSaveButton();
                updateNumberIcon(charSequence == null ? "" : charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //EMAIL
        emailSection = (EditableImageIconView) main_box.findViewById(R.id.emailSection);
        emailSection.setLeftIconRes(R.drawable.ic_user_email);
        emailSection.hideRightIcon();
        emailSection.setInputTextMaxLength(getResources().getInteger(R.integer.account_contact_email_max_length));
        emailSection.triggerEmailInputType();
        emailSection.setHint(R.string.edit_contact_email_hint);
        emailSection.showCrossIcon();
        emailSection.setTextWatcher(accountFieldsTextWatcher);

        //TIMEZONE
        timeZoneSection = (EditableImageIconView) main_box.findViewById(R.id.timeZoneSection);
        timeZoneSection.setLeftIconRes(R.drawable.ic_user_timezone);
        timeZoneSection.hideRightIcon();
        timeZoneSection.setHint(R.string.edit_timezone_hint);
        // The time zone row is not editable; tapping it runs showTimeZoneListener.
        timeZoneSection.transformToClickableState(showTimeZoneListener);
    }

    /**
     * Validates before sending. The checks run in order: required objects and views, first name,
     * last name, username, then phone. Each failed check stores a message id that the toast at the
     * end shows. Every path that passes the checks returns before that toast.
     */
    private void updateAccountDetails() {
        int message;

        // If the user, changeUser or the username or email section is missing, a server error
        // toast is shown and nothing is sent.
        if (user != null && changeUser != null && userNameSection != null && emailSection != null) {
            if (TextUtils.isEmpty(firstNameSection.getInputText())) {
                message = R.string.enter_valid_first_name;
            } else if (TextUtils.isEmpty(lastNameSection.getInputText())) {
                message = R.string.enter_valid_last_name;
            } else {
                String username = userNameSection.getTrimmedInputText();

                if(!TextUtils.isEmpty(username)){
                		/**
                		 * If field phone number is empty, use an empty value
                		 */
                    String phoneNumber = TextUtils.isEmpty(phoneNumberSection.getTrimmedInputText()) ? "" : PhoneUtil.getCorrectPhoneNumber(phoneNumberSection.getTrimmedInputText(), false);

                    /**
                     * Validate the phone number and show it in formatted form
                     */
                    if (!TextUtils.isEmpty(phoneNumber) && !Util.isObbeFenNumber(phoneNumber)) {
                        // The app's ISO region lets numbers without a country code still be
                        // formatted. An invalid number stops the save with a toast. A valid one is
                        // written back in formatted form, so setDataFromViews later reads the
                        // formatted text.
                        String isoRegion = AppUtil.getIsoRegion();
                        Util.FormattedPhoneNumber formattedPhoneNumber =
                                Util.formatPhoneNumberWithPossibleRegion(phoneNumber, isoRegion);
                        if (!formattedPhoneNumber.isValid()) {
                            App.showToast(R.string.empty_mobile_number_validation_error);
                            return;
                        } else {
                            phoneNumberSection.setInputText(formattedPhoneNumber.getPhoneNumber());
                        }
                    }

                    // Username and email are compared case-insensitively, so a change of letter
                    // case alone needs no confirmation. When both change, only the username dialog
                    // is shown, but its confirm still saves both because setDataFromViews reads
                    // every field.
                    boolean isUserNameChanged = !user.getUsername().toLowerCase().equals(username.toLowerCase());
                    boolean isEmailChanged = !user.getEmail().toLowerCase().equals(emailSection.getTrimmedInputText().toLowerCase());

                    if (isUserNameChanged || isEmailChanged) {
                        if (isUserNameChanged) {
                            Dialogs.showChangeUsernameDialog(EditAccountActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeUserNameOrEmail();
                                }
                            });
                        } else {
                            Dialogs.showChangeEmailDialog(EditAccountActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeUserNameOrEmail();
                                }
                            });
                        }
                    } else {
                        // With no username or email change, saving goes straight through. If
                        // nothing differs at all, the screen just finishes without a request.
                        if (setDataFromViews()) {
                            updateAccountDetailsData();
                        } else {
                            finish();
                        }
                    }

                    return;

                }else message = R.string.enter_valid_username;
                }
        } else {
            App.showServerErrorToast();
            return;
        }

        App.showToast(message);

    }

    /**
     * Positive action of the username or email confirmation dialog. Like the direct path, it
     * finishes when setDataFromViews finds no change.
     */
    private void changeUserNameOrEmail() {
        if (setDataFromViews()) {
            updateAccountDetailsData();
        } else {
            finish();
        }
    }

    private void updateAccountDetailsData() {
        SocketManager.sendIgnoreSocketEvent("system", "Exit");

        // Sends changeUser with a client built from the stored credentials. The request is tagged
        // with getParentId and getBundleId, and its result arrives in
        // serverCallbackUpdateAccountDetails.
        UserApi.updateUserInfo(getParentId(), getBundleId(), changeUser, credentials.generateClientByData(), serverCallbackUpdateAccountDetails);
    }

    /**
     * Uploads a new avatar or deletes the old one, otherwise finishes the screen.
     */
    private void updateUserIcon() {
        // A pending image file takes priority over a deletion. A readable file is uploaded. An
        // unreadable one hides the progress dialog and shows the upload-error alert, and the
        // screen stays open. A flagged deletion calls the delete API, and with neither the screen
        // finishes at once.
        if (changeUser != null && imageFile != null) {
            if (imageFile.exists() && imageFile.canRead()) {
                UserApi.uploadUserAvatar(getParentId(), getBundleId(), changeUser, imageFile, credentials.generateClientByData(), avatarCallback);
            } else {
                hideProgressDialog();
                Context applicationContext = App.getContext();
                Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                        this,
                        applicationContext.getString(R.string.attention),
                        applicationContext.getString(R.string.error_upload_file_title),
                        applicationContext.getString(R.string.ok),
                        null);
            }
        } else if (changeUser != null && avatarDeleted) {
            UserApi.deleteUserAvatar(getParentId(), getBundleId(), changeUser, credentials.generateClientByData(), avatarCallback);
        } else {
            finishPoint();
        }
    }

    @Override
    public void onSaveButtonClicked() {
        AppUtil.hideKeyBoard(this);
        updateAccountDetails();
    }

    /**
     * Sets data from the views to changeUser.
     * @return true if user was changed, otherwise - false.
     */
    public boolean setDataFromViews() {
        // changeUser is rebuilt from a fresh copy of user, so it carries only the current field
        // values and nothing from an earlier attempt. The phone is copied as trimmed text, which
        // updateAccountDetails may just have reformatted.
        boolean isChanged = isDataChanged();

        if (isChanged) {
            changeUser = new TMUser(null, user.getCopyData());
            changeUser.setFirstName(firstNameSection.getTrimmedInputText());
            changeUser.setLastName(lastNameSection.getTrimmedInputText());
            changeUser.setUsername(userNameSection.getTrimmedInputText());
            changeUser.setPhone(phoneNumberSection.getTrimmedInputText());
            changeUser.setEmail(emailSection.getTrimmedInputText());

            // If it changed set changedTimeZone to user
            if (changedTimeZone != null) {
                changeUser.setTimeZone(changedTimeZone);
            }
        }

        return isChanged;
    }

    @Override
    public int getBundleId() {
        // Requests are tagged with this activity instance's hashCode.
        return this.hashCode();
    }

    /**
     * Refreshes the user from the server. A non-null result replaces user and fills the form
     * again, which also resets changeUser. A null result keeps the screen if a cached user exists;
     * with no user at all, an error dialog closes the screen.
     */
    private void loadAccountDetailsData() {
        showProgressDialogWithDelay();
        triggerUpdateUserInfo(new ResultCallback<TMUser>() {
            @Override
            public void onResult(TMUser newUser) {
                if (isAliveActivity()) {
                    hideProgressDialog();
                    if (newUser != null) {
                        //update views:
                        EditAccountActivity.this.user = newUser;
                        startPrepareDataOnUserLoaded();
                    } else {
                        if (EditAccountActivity.this.user == null) {
                            //show error
                            Dialogs.showDefaultErrorDialog(EditAccountActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditAccountActivity.this.finish();
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    private void loadTimezonesData() {
        TimeZonesManager.getManager().getTimeZones(serverCallbackTimezones);
    }

    /**
     * Takes the five characters at indexes 5 to 9, turns the colon into a dot and parses them as a
     * float. For example, "05:30" gives 5.3. Names shorter than ten characters throw
     * StringIndexOutOfBoundsException.
     */
    private float getTime(String timeZoneName) {
        return Float.parseFloat(timeZoneName.substring(5, 10).replace(":", "."));
    }

    /**
     * Returns everything after the first 14 characters; the comparator uses it as the tie-breaker.
     */
    private String getZoneName(String timeZoneName) {
        return timeZoneName.substring(14, timeZoneName.length());
    }

    /**
     * Sorts the list before building the labels, so each dialog position matches the same index in
     * timeZoneList. The preselected row is the user's saved zone matched by id, or -1 when there
     * is none.
     */
    private void showTimeZoneDialog() {
        if (!isFinishing()) {
            Integer userTimeZoneId = null;
            int i = 0;
            int selectPosition = -1;
            TMTimeZone timeZone = user.getTimeZone();
            if (timeZone != null) {
                userTimeZoneId = timeZone.getId();
            }

            String[] map = new String[timeZoneList.size()];
            sortTimezones();
            for (TMFullTimeZone item : timeZoneList) {
                map[i] = item.getName();
                if (userTimeZoneId != null && userTimeZoneId.equals(item.getId())) {
                    selectPosition = i;
                }
                i++;
            }
            Dialogs.showSelectDialogDialog(this, getString(R.string.timezone), map, selectPosition, new NotificationDialogListener() {
                @Override
                public void onAccepted(int selectedPosition) {
                    // A new TMTimeZone is filled with the picked zone, so the user's own time
                    // zone object keeps its values.
                    changedTimeZone = null;
                    // The bounds check ignores a position beyond the current list.
                    if (timeZoneList.size() > selectedPosition) {
                        TMFullTimeZone timeZone = timeZoneList.get(selectedPosition);
                        if (changedTimeZone == null) {
                            try {
                                // A TMTimeZone needs a REST client from the session. If the
                                // session is invalid, the app goes to login and the pick is
                                // dropped.
                                changedTimeZone = new TMTimeZone(SessionModule.getSession().getRestClientByCredentials());
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(EditAccountActivity.this);
                                return;
                            }
                        }
                        changedTimeZone.setOffset(timeZone.getOffset());
                        changedTimeZone.setId(timeZone.getId());
                        changedTimeZone.setTimeZoneName(timeZone.getName());
                        changedTimeZone.setTimeZone(timeZone.getTimezone());

                        // Only the field text changes here; the pick reaches the server through
                        // changedTimeZone when the user saves.
                        timeZoneSection.setInputText(timeZone.getName());
                    }
                }

                @Override
                public void onCanceled() {
                }
            });
        }
    }

    /**
     * Fills the form right away unless the user's zone has no display name. In that case
     * TimeZonesManager resolves the name from the zone's timezone value, and
     * timeZoneServerCallback fills the form. A user without a zone fills it at once with a null
     * name.
     */
    private void startPrepareDataOnUserLoaded() {
        String zoneName = null;
        boolean showFastly = false;
        if (user != null) {
            TMTimeZone timeZone = user.getTimeZone();
            if (timeZone != null) {
                zoneName = timeZone.getTimeZoneName();
                if (zoneName == null) {
                    showFastly = true;
                }
            }
        }
        if (showFastly) {
            String timeZoneValue = user.getTimeZone().getTimeZone();
            TimeZonesManager.getManager().getTimeZoneByTimeZone(timeZoneValue, timeZoneServerCallback);
        } else {
            setAccountDataToViews(zoneName);
        }
    }

    private void sortTimezones() {
        Collections.sort(timeZoneList, timezonesComparator);
    }

    /**
     * Shows the initials again and deletes any cropped file waiting to be uploaded. The flag for a
     * server deletion is set only when an avatar link exists, so removing a freshly picked image
     * from an account without an avatar leaves nothing to send.
     */
    @Override
    public void setProfileImagesToDefault() {
        if (user != null) {
            profileIcon.drawInitialsText(AppUtil.getNameInitials(user.getFullName()));
            if (imageFile != null) {
                imageFile.delete();
                imageFile = null;
            }
            if (!TextUtils.isEmpty(user.getFullAvatarLink())) avatarDeleted = true;
        } else {
            App.showErrorToast();
        }

    }

    /**
     * Return true if FirstName field, LastName field, Username field, Email field are not empty
     */
    private boolean getAccountFieldsStateForSaveButton(){
        // Combines non-empty checks on the trimmed text with AND, and skips any section that is
        // still null. For example, first name "Ann" with an empty last name gives false.
        boolean importantFieldsFilled = true;
        if(firstNameSection != null) {
            importantFieldsFilled = !TextUtils.isEmpty(firstNameSection.getTrimmedInputText());
        }

        if(lastNameSection!= null){
            importantFieldsFilled = importantFieldsFilled && !TextUtils.isEmpty(lastNameSection.getTrimmedInputText());
        }

        if(userNameSection != null){
            importantFieldsFilled = importantFieldsFilled && !TextUtils.isEmpty(userNameSection.getTrimmedInputText());
        }

        if(emailSection != null) {
            importantFieldsFilled = importantFieldsFilled && !TextUtils.isEmpty(emailSection.getTrimmedInputText());
        }

        return importantFieldsFilled;
    }

    /**
     * Enables the save button if PhoneNumber is empty or valid and the required fields are filled
     */
    private void updatePhoneFieldSaveButton(){
        boolean valid = true;

        if(phoneNumberSection != null){
            // An empty phone field is allowed. A non-empty one is normalized, and unless it is a
            // ObbeFen number it must format as valid.
            String phoneNumber = TextUtils.isEmpty(phoneNumberSection.getTrimmedInputText()) ? "" : PhoneUtil.getCorrectPhoneNumber(phoneNumberSection.getTrimmedInputText(), false);
            if (!TextUtils.isEmpty(phoneNumber) && !Util.isObbeFenNumber(phoneNumber)) {
                    String isoRegion = AppUtil.getIsoRegion();
                    Util.FormattedPhoneNumber formattedPhoneNumber =
                            Util.formatPhoneNumberWithPossibleRegion(phoneNumber, isoRegion);
                    valid = formattedPhoneNumber.isValid();
            }
        }

        // The button is enabled only when the phone check and the required-fields check both pass.
        paintSaveButtonByState(valid && getAccountFieldsStateForSaveButton());
    }

    private boolean isDataChanged() {
        // Returns false when there is no user. Otherwise the checks stop at the first difference
        // found, starting with the avatar, then the text fields, the phone and finally the time
        // zone.
        return user == null ? false : isAvatarChanged() ||
                isFieldChanged(firstNameSection, user.getFirstName()) ||
                isFieldChanged(lastNameSection, user.getLastName()) ||
                isFieldChanged(userNameSection, user.getUsername()) ||
                isPhoneChanged() ||
                isFieldChanged(emailSection, user.getEmail()) ||
                isTimeZoneChanged();

    }

    /**
     * If phone number is empty and text in input field is default country code phone number is not changed yet.
     * @return true or false if phone is changed
     */
    private boolean isPhoneChanged(){
        // Both sides go through AppUtil.clearNumber, so formatting that it strips does not count
        // as a change. The default-code prefill counts as unchanged only when the saved phone is
        // empty.
        String defaultPhone = AppUtil.clearNumber(user.getPhone());
        String newPhoneNumber = AppUtil.clearNumber(phoneNumberSection.getTrimmedInputText());
        if(TextUtils.isEmpty(defaultPhone) && newPhoneNumber.equals(PhoneUtil.getDefaultCountryCode())) return false;
        else return isDifferent(defaultPhone, newPhoneNumber);
    }

    private boolean isAvatarChanged() {
        String filePath = user.getFullAvatarLink();
        // Counts as changed when a new image file is pending, or when an existing avatar link is
        // marked for deletion.
        return imageFile != null || (!TextUtils.isEmpty(filePath) && avatarDeleted);
    }

    private boolean isFieldChanged(EditableIconView field, String value) {
        String newValue = null;
        if (null != field) {
            newValue = field.getTrimmedInputText();
        }

        // A missing section counts as unchanged.
        return null != field && isDifferent(newValue, value);
    }

    /**
     * Compares only ids. Picking the zone the user already has is not a change, while any pick
     * counts when the user has no zone.
     */
    private boolean isTimeZoneChanged() {
        boolean isChanged = false;
        if (changedTimeZone != null) {
            TMTimeZone userTimeZone = user.getTimeZone();
            if (userTimeZone == null || !changedTimeZone.getId().equals(userTimeZone.getId())) {
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Treats null and empty as equal; otherwise the comparison is exact and case-sensitive. For
     * example, saved "" with new null gives false, saved "Ann" with new "ann" gives true, and
     * saved "Ann" with new null gives true.
     */
    private boolean isDifferent(String newValue, String userValue) {
        boolean isChanged = false;
        if (TextUtils.isEmpty(userValue)) {
            if (!TextUtils.isEmpty(newValue)) {
                isChanged = true;
            }
        } else if (!userValue.equals(newValue)) {
            isChanged = true;
        }
        return isChanged;
    }

    private void updateNumberIcon(String phone) {
        // search country by phone
        LocalCountryInfoManager localCountryInfoManager = LocalCountryInfoManager.getManager();
        // The hint is the last detected country, or the default region before any country has been
        // found. A null lookup result keeps the previous country and flag.
        String regionCode = countryInfo != null ? countryInfo.id : AppUtil.getDefaultRegion();
        CountryInfo countryInfo = localCountryInfoManager.getCountryInfoByPhoneNumber(phone, regionCode);

        if (null != countryInfo) {
            this.countryInfo = countryInfo;
            updateFlagAndCountryInfo();
        }
    }

    private void updateFlagAndCountryInfo() {
        // Detaching first means only the latest request can set the icon. A null country id is
        // passed through when no country is known.
        PhoneUtil.detachCallbackFromFlagLoading(flagCallback);

        // get flag by country
        PhoneUtil.getFlagByCountryCode(countryInfo != null ? countryInfo.id : null, flagCallback);
    }

    private void finishPoint() {
        // The local "user_updated" broadcast is sent only when the socket is not connected. Then
        // the progress dialog is hidden and the screen closes with RESULT_OK.
        if(!SocketManager.getSocketManager().isConnected()) Broadcaster.sendLocalBroadCast("user_updated");
        hideProgressDialog();

        setResult(RESULT_OK);
        finish();
    }
}
