/*
 * Lets the user enter a phone number to block, or pick one from a contact search, and sends it to
 * the server. Each edit of the number field runs searchTextWatch, which works out the country from
 * the number and refreshes the flag and country name. It then clears the contact list, re-checks
 * whether Save is allowed and starts a fresh contact search through a ResourcesLoader built on a
 * TMContactList. Text the screen writes itself goes through setTextToInputIgnoreSearchWatcher, so
 * it starts no search. Save formats the number and calls ContactApi.blockContact, whose callback
 * shows progress, shows a toast and finishes the activity.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMContactList;

import java.util.List;
import java.util.regex.Pattern;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCountryDialog;
import obbefen.com.textmagicmessenger.adapters.arrays.ContactsStickyAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.LocalCountryInfoManager;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class AddBlockedNumberActivity extends BaseCancelableEditActivity {
    private EditableImageIconView phoneNumberImageIconView;
    private EditableImageIconView phoneNumberCountrySection;
    private RecyclerPaginate paginate;
    private EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;
    private ContactsStickyAdapter contactsStickyAdapter;
    /**
     * Current country. It is set by number parsing, by the country dialog or by lookup by id, and
     * it also serves as the fallback region for parsing and as the preselected entry in the
     * dialog.
     */
    private CountryInfo countryInfo;
    /**
     * Replaced with a new loader on every search by prepareLoaderByQuery; it stays null until a
     * TMContactList can first be built from a valid session.
     */
    private ResourcesLoader<TMContact, RestClient> resourcesLoader;

    private View.OnClickListener phoneCountryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtil.hideKeyBoard(AddBlockedNumberActivity.this);
            showCountriesDialog();
        }
    };
    /**
     * Acts only on RESULT_OK. The previous country is kept so checkForUpdateCountryCode can
     * compare old and new. Any exception thrown along the way is logged and the rest of the update
     * is skipped, though countryInfo may already hold the new value.
     */
    private DialogResultCallback<CountryInfo> dialogResultCallback = new DialogResultCallback<CountryInfo>() {
        @Override
        public void onResult(int resultCode, int requestCode, CountryInfo result) {
            if (resultCode == Activity.RESULT_OK) {
                try{
                    CountryInfo previousInfo = countryInfo;
                    countryInfo = result;
                    updateUICountryName(countryInfo.name);
                    updateUIFlag(countryInfo != null ? countryInfo.id : null);
                    checkForUpdateCountryCode(previousInfo, result);
                }catch (Exception e){
                    Log.e("AddBlockedNumberActivity", "dialogResultCallback onResult", e);
                }
            }
        }
    };
    /**
     * A null drawable hides the right icon instead of leaving the previous country's flag on
     * screen.
     */
    private ResultCallback<Drawable> flagCallback = new ResultCallback<Drawable>() {
        @Override
        public void onResult(Drawable result) {
            if (result == null) {
                phoneNumberImageIconView.hideRightIcon();
            } else {
                phoneNumberImageIconView.setRightIconDrawable(result);
            }
        }
    };
    private TextWatcher searchTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit. The country is parsed from the corrected number before the search
        // starts, and a null Editable is treated as empty text.
        @Override
        public void afterTextChanged(Editable s) {
            parseCountryDataByNumber(PhoneUtil.getCorrectPhoneNumber(s == null ? "" : s.toString(), false));
            searchContacts(s != null ? s.toString() : "");
        }
    };
    /**
     * Prepends the plus sign when the contact's phone lacks it. The text is set with the watcher
     * detached, so choosing a contact does not start a new search; the list is then cleared, Save
     * is re-validated and the country is taken from the chosen number.
     */
    private PositionClickListener itemClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            TMContact tmContact = contactsStickyAdapter.getAdapterItem(position);
            if (tmContact != null) {
                String phone = tmContact.getPhone();
                if (!phone.startsWith(CachedValues.getPlusSign())) {
                    phone = CachedValues.getPlusSign() + phone;
                }
                setTextToInputIgnoreSearchWatcher(phone);
                clearAdapterAndInvalidate();
                updateSaveButtonByChosenNumber();
                parseCountryDataByNumber(phone);
            }
        }
    };
    /**
     * Drives the block request. The progress dialog opens on start; success is ignored once the
     * activity is finishing.
     */
    private TypicalServerCallback<Boolean> serverCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            if (!isFinishing()) {
                hideProgressDialog();
                // The local "contacts_cleared" broadcast is sent only when the socket manager
                // reports no connection.
                if (!SocketManager.getSocketManager().isConnected()) {
                    Broadcaster.sendLocalBroadCast("contacts_cleared");
                }
                App.showToast(R.string.contact_blocked_notification);
                finish();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String error, int code) {
            AppUtil.defaultDialogBehaviorOnServerError(error, code, AddBlockedNumberActivity.this);
        }
    };

    @Override
    public int getBundleId() {
        // This id is sent to ContactApi.blockContact together with getParentId().
        return hashCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_blocked_number_layout);

        phoneNumberImageIconView = findViewById(R.id.phoneNumberImageIconView);
        // UI settings
        {
            // The right icon starts hidden and is shown only when flagCallback delivers a flag
            // drawable.
            phoneNumberImageIconView.setLeftIconRes(R.drawable.ic_user_phone);
            phoneNumberImageIconView.showCrossIcon();
            phoneNumberImageIconView.removeTopMargin();
            phoneNumberImageIconView.hideRightIcon();
            phoneNumberImageIconView.transformForAssetsFlags();
            phoneNumberImageIconView.setInputTextMaxLength(getResources().getInteger(R.integer.phone_number_max_length));
            phoneNumberImageIconView.setFocusableInTouchMode(true);
            phoneNumberImageIconView.setUsePlusSignValidation(false);
            phoneNumberImageIconView.setHint(R.string.add_phone_number_hint);
            phoneNumberImageIconView.setInputTextColor(ContextCompat.getColor(this, android.R.color.black));
        }
        // business logic
        {
            // Typing in the number field from here on runs the search watcher.
            emptyRecyclerFastScrollView = findViewById(R.id.emptyRecyclerFastScrollView);
            phoneNumberImageIconView.setTextWatcher(searchTextWatch);
        }
        // country
        {
            phoneNumberCountrySection = findViewById(R.id.phoneNumberCountrySection);
            phoneNumberCountrySection.setLeftIconRes(R.drawable.ic_user_location);
            // Tapping the country row hides the keyboard and opens the country dialog.
            phoneNumberCountrySection.transformToClickableState(phoneCountryClickListener);
            phoneNumberCountrySection.removeLeftPadding();
            phoneNumberCountrySection.setHint(R.string.country);
            phoneNumberCountrySection.removeTopMargin();
        }
        // default country code
        {
            // The number field is prefilled with the plus sign and the default country code. The
            // watcher is bypassed so no search runs, and the country is parsed directly so the
            // flag and name appear at once.
            String defPhone = CachedValues.getPlusSign() + PhoneUtil.getDefaultCountryCode();
            setTextToInputIgnoreSearchWatcher(defPhone);
            parseCountryDataByNumber(defPhone);
        }
        // hidden contacts list
        {
            contactsStickyAdapter = new ContactsStickyAdapter(this);
            contactsStickyAdapter.setMode(DisplayMode.SEARCH);
            contactsStickyAdapter.setRemoveIconMargin(true);
            // The adapter is still empty at this point, so this hides the list until a search
            // returns contacts.
            updateListVisibilityByCount();
            contactsStickyAdapter.setItemClickListener(itemClickListener);
            emptyRecyclerFastScrollView.setAdapter(contactsStickyAdapter);
        }
        // disable save button
        {
            // Save stays disabled until updateSaveButtonByChosenNumber accepts the entered number.
            changeSaveButtonAccessibility(false);
        }
        // pagination
        {
            // The callbacks report loading and all items loaded, so Paginate never asks for more
            // pages on its own. It is only used to show or hide the loading row, through
            // setForcedDisplayLoadingRow and setHasMoreDataToLoad.
            paginate = (RecyclerPaginate) Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                }

                @Override
                public boolean isLoading() {
                    return true;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return true;
                }
            }).setTriggerLoadDataOnInitialization(false).build();
            paginate.setLoadWhenAdapterNotified(false);
        }
        // Posted so that focus is requested after the view has been laid out.
        phoneNumberImageIconView.post(new Runnable() {
            @Override
            public void run() {
                phoneNumberImageIconView.setInputTextFocus();
            }
        });
        // init loader
        initLoader(null, null);
    }

    @Override
    public void onSaveButtonClicked() {
        // The trimmed input is formatted using the ISO region. An invalid session only closes the
        // screen.
        String phoneNumber = phoneNumberImageIconView.getTrimmedInputText();
        Util.FormattedPhoneNumber formattedPhoneNumber = Util.formatPhoneNumberWithPossibleRegion(phoneNumber, AppUtil.getIsoRegion());
        try {
            ContactApi.blockContact(getParentId(), getBundleId(), formattedPhoneNumber.getPhoneNumber(),
                    SessionModule.getSession().getRestClientByCredentials(), serverCallback);
        } catch (InvalidUserSessionException e) {
            finish();
        }
    }

    @Override
    public boolean isDataWasChanged() {
        // Any non-blank text counts as a change, including the country code prefilled in onCreate.
        return !TextUtils.isEmpty(phoneNumberImageIconView.getTrimmedInputText());
    }

    private void checkForUpdateCountryCode(CountryInfo oldCode, CountryInfo newCode) {
        // PhoneUtil decides whether the country change rewrote the number. If it did, any results
        // from the old search are dropped.
        if (PhoneUtil.checkForUpdateCountryCode(phoneNumberImageIconView, oldCode, newCode)) {
            // clear old list
            clearAdapterAndInvalidate();
        }
    }

    private void updateSaveButtonByChosenNumber() {
        String entered = phoneNumberImageIconView.getTrimmedInputText();
        boolean isSaveButtonAccessible;
        // Numbers recognised by Util.isObbeFenNumber enable Save without the regional validity
        // check.
        if (Util.isObbeFenNumber(entered)) {
            isSaveButtonAccessible = true;
        } else {
            // Other numbers enable Save only when formatting with the ISO region reports them
            // valid.
            Util.FormattedPhoneNumber formattedPhoneNumber = Util.formatPhoneNumberWithPossibleRegion(entered, AppUtil.getIsoRegion());
            isSaveButtonAccessible = formattedPhoneNumber.isValid();
        }
        changeSaveButtonAccessibility(isSaveButtonAccessible);
    }

    private void clearAdapterAndInvalidate() {
        contactsStickyAdapter.setSearchText(null);
        contactsStickyAdapter.clearAndNotify();
        updateListVisibilityByCount();
    }

    /**
     * The watcher is detached while the text is set, so the change events raised by setInputText
     * reach no watcher. It is reattached in a posted runnable, after those events, and the cursor
     * moves to the end only if the field has focus.
     */
    private void setTextToInputIgnoreSearchWatcher(String txt) {
        phoneNumberImageIconView.setTextWatcher(null);
        phoneNumberImageIconView.setInputText(txt);
        phoneNumberImageIconView.post(new Runnable() {
            @Override
            public void run() {
                if (phoneNumberImageIconView.isInputFieldFocused()) {
                    phoneNumberImageIconView.updateCursorToEnd();
                }
                phoneNumberImageIconView.setTextWatcher(searchTextWatch);
            }
        });
    }

    private void showCountriesDialog() {
        ChooseCountryDialog dialog = new ChooseCountryDialog();
        dialog.setCallback(dialogResultCallback);
        dialog.putSelectedItem(countryInfo);
        dialog.show(getFragmentManager(), ChooseCountryDialog.class.getSimpleName());
    }

    /**
     * Builds a contact list with a page size of 20. An empty query adds no search filter, and an
     * invalid session clears the session, opens login and returns null.
     */
    private TMContactList getTMContactList(String searchQuery) {
        TMContactList result = null;
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            result = new TMContactList(restClient, 20);
            if (!TextUtils.isEmpty(searchQuery)) {
                result.addSearchQuery(searchQuery);
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
        return result;
    }

    /**
     * While a load is running, its server callback is detached so stale results are not delivered,
     * and the new loader is only built once the abort completes. Otherwise the loader is built at
     * once.
     */
    private void initLoader(final String searchQuery, final ResultCallback<Boolean> resultCallback) {
        if (resourcesLoader != null && resourcesLoader.isDataLoading()) {
            resourcesLoader.setServerCallback(null);
            resourcesLoader.abortRequest(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    prepareLoaderByQuery(searchQuery, resultCallback);
                }
            });
        } else {
            prepareLoaderByQuery(searchQuery, resultCallback);
        }
    }

    /**
     * Reports true only when a list could be built. A non-null callback is always invoked, even on
     * failure.
     */
    private void prepareLoaderByQuery(String searchQuery, ResultCallback<Boolean> resultCallback) {
        TMContactList list = getTMContactList(searchQuery);
        boolean result = false;
        if (list != null) {
            resourcesLoader = new ResourcesLoader<>(list);
            result = true;
        }
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    /**
     * The number is parsed with the current country's id as the hint region, or the default region
     * when no country is set. If the parsed country has the same non-empty id and name and the
     * same phone code, nothing is refreshed. If parsing yields null, the current country is kept
     * and its flag and name are redrawn.
     */
    private void parseCountryDataByNumber(String phoneNumber) {
        CountryInfo parsedInfo = LocalCountryInfoManager.getManager().getCountryInfoByPhoneNumber(phoneNumber,
                countryInfo != null ? countryInfo.id : AppUtil.getDefaultRegion());
        if (parsedInfo != null) {
            // the same country is already chosen
            if (countryInfo != null && !TextUtils.isEmpty(countryInfo.id) && !TextUtils.isEmpty(countryInfo.name)
                    && !TextUtils.isEmpty(parsedInfo.id)
                    && !TextUtils.isEmpty(parsedInfo.name)
                    && countryInfo.id.equals(parsedInfo.id)
                    && countryInfo.name.equals(parsedInfo.name)
                    && countryInfo.phoneCode == parsedInfo.phoneCode) {
                return;
            }
            countryInfo = parsedInfo;
        }
        updateNumberIconByCountryCode();
    }

    /**
     * Looks the country up by its id. The field and label change only when a match is found.
     */
    private void updateCountryNameByCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            final CountryInfo countryInfo = LocalCountryInfoManager.getManager().getCountryById(countryCode);
            if (countryInfo != null) {
                this.countryInfo = countryInfo;
                updateUICountryName(countryInfo.name);
            }
        }
    }

    /**
     * The flag loads asynchronously through flagCallback. The name comes from countryInfo, or from
     * a lookup by id when it is empty.
     */
    private void updateNumberIconByCountryCode() {
        String countryCode = countryInfo != null ? countryInfo.id : null;
        PhoneUtil.getFlagByCountryCode(countryCode, flagCallback);
        String countryName = countryInfo != null ? countryInfo.name : null;
        if (TextUtils.isEmpty(countryName)) {
            updateCountryNameByCode(countryCode);
        } else {
            updateUICountryName(countryName);
        }
    }

    /**
     * Each call first clears the list and re-validates Save, then removes one leading plus sign.
     * For example, if the plus sign is "+", the input " +44 " is trimmed to "+44" and searched as
     * "44".
     */
    private void searchContacts(String searchText) {
        searchText = searchText.trim();
        clearAdapterAndInvalidate();
        updateSaveButtonByChosenNumber();
        if (searchText.startsWith(CachedValues.getPlusSign())) {
            searchText = searchText.replaceFirst(Pattern.quote(CachedValues.getPlusSign()), "");
        }
        // Non-empty text shows the list with a loading row. Text that was only the plus sign just
        // removes the loading row.
        if (searchText.length() >= 1) {
            emptyRecyclerFastScrollView.setVisibility(View.VISIBLE);
            paginate.setForcedDisplayLoadingRow();
            final String finalSearchText = searchText;
            initLoader(searchText, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        // The first page is requested and its results are handled by the callback
                        // set below.
                        resourcesLoader.loadSomePage(1);
                        resourcesLoader.setServerCallback(new ServerCallback<List<TMContact>>() {
                            @Override
                            public void onStartLoading() {
                            }

                            @Override
                            public void onSuccess(List<TMContact> result) {
                                if (!isFinishing()) {
                                    String searchText = AppUtil.nullToEmpty(finalSearchText);
                                    String inputText = phoneNumberImageIconView.getTrimmedInputText();
                                    inputText = inputText.startsWith(CachedValues.getPlusSign()) ? inputText.replace(CachedValues.getPlusSign(), "") : inputText;
                                    // Results are shown only if the query still equals the current
                                    // input without its plus sign. Otherwise they belong to an
                                    // older query and the list is cleared.
                                    if (searchText.equals(inputText)) {
                                        contactsStickyAdapter.setSearchText(searchText);
                                        contactsStickyAdapter.setItemsAndNotify(result);
                                    } else {
                                        contactsStickyAdapter.clearAndNotify();
                                    }
                                    // The loading row is removed whether or not the results
                                    // matched the input.
                                    paginate.setHasMoreDataToLoad(false);
                                    updateListVisibilityByCount();
                                }
                            }

                            @Override
                            public void onError(String error, int code) {
                                if (!isFinishing()) {
                                    clearAdapterAndInvalidate();
                                    paginate.setHasMoreDataToLoad(false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    private void updateUICountryName(String newCountryName) {
        phoneNumberCountrySection.setInputText(newCountryName);
    }

    private void updateUIFlag(String countryCode) {
        PhoneUtil.getFlagByCountryCode(countryCode, flagCallback);
    }

    /**
     * Shows the list only when the adapter holds at least one item.
     */
    public void updateListVisibilityByCount() {
        emptyRecyclerFastScrollView.setVisibility(contactsStickyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
