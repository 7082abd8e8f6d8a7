/*
 * Lets the user pick which number or sender ID sends messages for one country, either for the
 * account or for a single chat. onCreate takes a SenderSettings from the "obj_key" extra, then
 * shows its flag and country name and requests the sources list. setSourcesDataToViews turns the
 * response into sectioned ChooseNumberItem rows in adapterList and pre-checks the current number.
 * A row tap moves the check and stores its id in selectedId. Search filters a copy of adapterList
 * by country or number. The accept menu item sends the selection through saveSenderSettings, and
 * finishPoint then broadcasts the change, returns RESULT_OK and closes the screen.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMSenderSettings;
import com.obbefen.sdk.resource.instance.TMSourceList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.ChooseNumberAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.ChooseNumberItem;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.PhoneUtil;
import obbefen.com.textmagicmessenger.views.EmptyPageTextView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

public class ChooseNumberActivity extends BaseSearchActivity {

    private EmptyPageTextView emptyView;
    /**
     * Full, unfiltered list of rows. It is cleared and refilled in place on each sources response;
     * search results are separate lists built from it.
     */
    private List<ChooseNumberItem> adapterList = new ArrayList<>();
    private ChooseNumberAdapter adapter;
    private SearchResultsView searchResultsView;
    /**
     * Current query, shown by updateSearchView in the search-results view.
     */
    private String searchText;
    private CardView cardView;
    private View cardPlaceholder, countrySection, infoSection;
    private ImageView iconImageView;
    private TextView titleTextView;
    /**
     * Settings being edited. A chatId greater than 0 means per-chat settings, and idSection 2
     * selects the dedicated-number layout.
     */
    private SenderSettings senderSettingsItem;
    private UserAuth credentials;
    /**
     * selectedId is the unique id of the checked row, set by preselection or by a tap.
     * stringForUpdate caches the Isle of Man label on first use in processSearch.
     */
    private String selectedId, stringForUpdate;
    public static final int REQUEST_CODE = 101;

    /**
     * Handles the sources request. Rows are only built if the activity is not finishing when the
     * response arrives.
     */
    private TypicalServerCallback<TMSourceList> loadSourcesListCallback = new TypicalServerCallback<TMSourceList>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMSourceList item) {
            if (!isFinishing()) {
                setSourcesDataToViews(item);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ChooseNumberActivity.this);
        }
    };

    private TypicalServerCallback<Boolean> saveSenderSettingsCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean success) {
            finishPoint();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ChooseNumberActivity.this);
        }
    };

    /**
     * Picks the broadcast action and toast by scope. Chat settings (chatId > 0) send "ch_changed"
     * and also refresh the unread total; all others send "ss_changed".
     */
    private void finishPoint() {
        String actionName;
        int messageId;

        if (senderSettingsItem != null && senderSettingsItem.getChatId() > 0) {
            actionName = "ch_changed";
            messageId = R.string.chat_sender_settings_saved_notification;
            App.triggerUpdateUnreadTotalCount();
        } else {
            actionName = "ss_changed";
            messageId = R.string.sender_settings_saved_notification;
        }

        Broadcaster.sendLocalBroadCast(actionName);

        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
        App.showToast(messageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the session check. If either the session or this extra is missing, the
        // activity finishes before setContentView.
        senderSettingsItem = (SenderSettings) getIntent().getSerializableExtra("obj_key");

        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        if (senderSettingsItem == null) {
            finish();
            App.showServerErrorToast();
            return;
        }

        setContentView(R.layout.edit_country_layout);
        // The title and, later, the save payload both depend on whether chatId is positive.
        setDisplayTitle(getString(senderSettingsItem.getChatId() > 0 ? R.string.chat_sender_settings : R.string.sender_settings));

        View mainView = getWindow().getDecorView();
        cardView = findViewById(R.id.headerCard);
        searchResultsView = findViewById(R.id.searchResultsView);
        emptyView = mainView.findViewById(R.id.emptyView);
        countrySection = findViewById(R.id.countrySection);
        infoSection = findViewById(R.id.infoSection);

        LinearLayout contentView = mainView.findViewById(R.id.container);
        ScrollView scrollView = mainView.findViewById(R.id.scrollView);

        progressView = findViewById(R.id.progressBarViewId);
        // The spinner stays visible until the sources response arrives; hideProgressView clears
        // it.
        progressView.setVisibility(View.VISIBLE);
        cardPlaceholder = findViewById(R.id.cardPlaceholder);

        // Receives the field list itself, which setSourcesDataToViews later refills before calling
        // notifyDataSetChanged.
        adapter = new ChooseNumberAdapter(adapterList, contentView, scrollView, this);

        iconImageView = mainView.findViewById(R.id.iconImageView);
        titleTextView = mainView.findViewById(R.id.titleTextView);

        //hidden until there will be data from server.
        hideEmptyView();

        // Starts the network load. It must come after the views and the adapter exist, because the
        // callbacks use them.
        setSenderSettingsDataToViews();

        adapter.setOnItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // Walks the list the adapter currently shows, which during a search is the
                // filtered subset. Only the tapped position is checked, and its id becomes
                // selectedId.
                List<ChooseNumberItem> adapterList = adapter.getAdapterList();
                for (int i = 0; i < adapterList.size(); i++) {
                    ChooseNumberItem object = adapterList.get(i);
                    boolean checked = i == position;
                    object.setIsChecked(checked);
                    if (checked) {
                        selectedId = object.getUniqueID();
                    }
                }

                adapter.notifyItems();

                // Rebuilds the menu so the accept and search items are repainted.
                supportInvalidateOptionsMenu();
            }
        });

        setSearchHint(R.string.search_numbers_hint);
    }

    @Override
    public void onDestroy() {
        senderSettingsItem = null;
        loadSourcesListCallback = null;
        saveSenderSettingsCallback = null;
        credentials = null;
        super.onDestroy();
    }

    private void loadSourcesList() {
        UserApi.getSources(getParentId(), getBundleId(), senderSettingsItem.getCountry(), credentials
                .generateClientByData(), loadSourcesListCallback);
    }

    @Override
    public int getNormalMenuId() {
        return R.menu.search_accept;
    }

    @Override
    public int getSearchMenuId() {
        return R.menu.accept;
    }

    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        // Cleared first; leaving search then sets it to "" through processSearch.
        searchText = null;
        if (mode == DisplayMode.NORMAL) {
            AppUtil.forceHideKeyBoard(titleTextView, this);
            // Returning to normal mode restores the full list and shows the country and info
            // sections that search mode hides.
            processSearch("");
            countrySection.setVisibility(View.VISIBLE);
            infoSection.setVisibility(View.VISIBLE);
        } else {
            countrySection.setVisibility(View.GONE);
            infoSection.setVisibility(View.GONE);
        }

        updateSearchView(false);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // A null query is treated as empty. The no-results view appears only when the filter
        // leaves the adapter with zero rows.
        processSearch(query == null ? "" : query);
        updateSearchView(adapter.getItemCount() == 0);
    }

    @Override
    public void defaultHomeClick() {
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.accept);
        // adapter is null if onCreate returned early. In that case, and when there are no rows,
        // both items are painted disabled.
        boolean haveObjectsToAddToList = adapter != null && adapter.getItemCount() > 0;
        if (item != null) {
            DrawUtil.paintMenuItem(haveObjectsToAddToList, item, true);
        }
        item = menu.findItem(R.id.searchMenuItem);
        if (item != null) {
            DrawUtil.paintMenuItem(haveObjectsToAddToList, item, true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.accept) {
            saveSenderSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void processSearch(String searchQuery) {
        searchText = searchQuery;
        if (!TextUtils.isEmpty(searchQuery)) {
            ArrayList<ChooseNumberItem> resultList = new ArrayList<>();
            for (ChooseNumberItem item : adapterList) {
                // Loaded lazily, once per activity, on the first non-empty search.
                if (stringForUpdate == null) {
                    stringForUpdate = getString(R.string.isle_of_man);
                }

                // Isle of Man numbers are listed under the United Kingdom
                if (!TextUtils.isEmpty(item.getCountry()) && item.getCountry().toLowerCase().equals(stringForUpdate)) {
                    // This rewrites the stored item itself, so the new country name stays after
                    // the search ends.
                    item.setCountry(getString(R.string.united_kingdom));
                }
                // && binds tighter than ||, so a row matches on a non-empty country containing the
                // query, ignoring case, or on a non-empty number containing the lowercased query.
                // For example, "uni" matches "United Kingdom" and "44" matches "+447...".
                if (!TextUtils.isEmpty(item.getCountry()) && item.getCountry().toLowerCase().contains(searchQuery.toLowerCase())
                        || !TextUtils.isEmpty(item.getNumber()) && item.getNumber().contains(searchQuery.toLowerCase())) {
                    resultList.add(item);
                }
            }
            adapter.setAdapterList(resultList, searchQuery);
        } else {
            // With an empty query, the adapter gets the full list back.
            adapter.setAdapterList(adapterList, searchQuery);
        }
    }

    @Override
    public void onParentCreated() {
    }

    private void saveSenderSettings() {
        TMSenderSettings settings = new TMSenderSettings(null);
        settings.setCountry(senderSettingsItem.getCountry());
        // Searches the full list rather than the filtered one, so a selection made during a search
        // is still found. If no row has selectedId, the value is never set.
        for (ChooseNumberItem number : adapterList) {
            if (number.getUniqueID().equals(selectedId)) {
                settings.setValue(number.getNumber());
                break;
            }
        }
        // chatId is only added for per-chat settings, which is how the request is scoped to one
        // chat.
        if (senderSettingsItem.getChatId() > 0) {
            settings.setChatId(senderSettingsItem.getChatId());
        }

        UserApi.updateSenderSettings(getParentId(), getBundleId(), settings, credentials.generateClientByData(),
                saveSenderSettingsCallback);
    }

    private void setSenderSettingsDataToViews() {
        // The flag image is loaded from bundled assets, keyed by the settings' country code.
        iconImageView.setImageDrawable(PhoneUtil.loadAssetsFlag(senderSettingsItem.getCountry()));
        titleTextView.setText(senderSettingsItem.getCountryName());

        loadSourcesList();
    }

    private void setSourcesDataToViews(TMSourceList serverResponse) {
        if (!isFinishing()) {
            // Cleared first so a repeated response does not duplicate rows.
            adapterList.clear();

            // In dedicated mode, only dedicated numbers whose detected country equals the
            // settings' country code are kept, under section 1. Otherwise, four sections are added
            // in order: dedicated numbers (1), sender IDs (2), the user's own phones (3) and
            // shared numbers (4).
            boolean isDedicatedNumber = senderSettingsItem != null && senderSettingsItem.getIdSection() == 2;

            // senderSettingsItem is null only after onDestroy, so this guard covers a response
            // that arrives late.
            if (senderSettingsItem != null) {
                if (isDedicatedNumber) {
                    //Dedicated numbers of the selected country
                    for (String number : serverResponse.getDedicatedNumbers()) {
                        String country = Util.getPhoneNumberCountry(number, true);
                        if (country != null && country.equals(senderSettingsItem.getCountry())) {
                            ChooseNumberItem object = new ChooseNumberItem(Util.getPhoneNumberCountryName(number), number);
                            object.setSectionData(1, CachedValues.getObbeFenNumbers());
                            adapterList.add(object);
                        }
                    }
                    // Sender IDs are offered here only for France
                    if (senderSettingsItem.getCountry().equals("FR")) {
                        for (String number : serverResponse.getSenderIds()) {
                            // Sender IDs get no country name, so processSearch can match them only
                            // by their value.
                            ChooseNumberItem object = new ChooseNumberItem(null, number);
                            object.setSectionData(2, CachedValues.getSenderIds());
                            adapterList.add(object);
                        }
                    }
                } else {
                    //ObbeFenNumber
                    for (String number : serverResponse.getDedicatedNumbers()) {
                        ChooseNumberItem object = new ChooseNumberItem(Util.getPhoneNumberCountryName(number), number);
                        object.setSectionData(1, CachedValues.getObbeFenNumbers());
                        adapterList.add(object);
                    }

                    //Sender IDs
                    for (String number : serverResponse.getSenderIds()) {
                        ChooseNumberItem object = new ChooseNumberItem(null, number);
                        object.setSectionData(2, CachedValues.getSenderIds());
                        adapterList.add(object);
                    }

                    //private
                    for (String number : serverResponse.getUserPhones()) {
                        ChooseNumberItem object = new ChooseNumberItem(Util.getPhoneNumberCountryName(number), number);
                        object.setSectionData(3, CachedValues.getYourMobileNumber());
                        adapterList.add(object);
                    }

                    //public
                    for (String number : serverResponse.getSharedNumbers()) {
                        ChooseNumberItem object = new ChooseNumberItem(Util.getPhoneNumberCountryName(number), number);
                        object.setSectionData(4, CachedValues.getSharedReplyNumbers());
                        adapterList.add(object);
                    }
                }

                // The first row, in section order, whose trimmed number starts with the current
                // sender number is checked. Later matches are ignored.
                for (ChooseNumberItem object : adapterList) {
                    if (object.getNumber().trim().startsWith(AppUtil.nullToEmpty(senderSettingsItem.getNumber()).trim())) {
                        object.setIsChecked(true);
                        selectedId = object.getUniqueID();
                        break;
                    }
                }


                // With no rows, the empty state replaces the spinner. Otherwise, the info section
                // is shown and the adapter is told the list changed.
                if (adapterList.size() == 0) {
                    showEmptyState();
                    hideProgressView();
                } else {

                    hideEmptyView();
                    infoSection.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                // Refreshes the menu so accept and search are enabled only when rows exist.
                supportInvalidateOptionsMenu();
            } else {
                hideProgressView();
            }
        }
    }

    @Override
    public void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // Also removes the placeholder card shown while loading.
        if (cardPlaceholder != null && cardPlaceholder.getVisibility() == View.VISIBLE) {
            cardPlaceholder.setVisibility(View.GONE);
        }
    }


    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateSearchView(boolean needToShowEmptyState) {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(searchText);
            // The no-results view and the header card are shown in turn, never together.
            searchResultsView.setVisibility(needToShowEmptyState ? View.VISIBLE : View.GONE);
            if (cardView != null) {
                cardView.setVisibility(needToShowEmptyState ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getBundleId() {
        // Unlike the other requests' owner ids, this reuses the parent id as the bundle id for its
        // UserApi calls.
        return getParentId();
    }
}
