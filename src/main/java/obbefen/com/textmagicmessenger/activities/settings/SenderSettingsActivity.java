/*
 * Loads the signed-in user's sender settings from the server, flattens them into one sectioned
 * list of country rows, and shows that list filtered by a country-name search. onParentCreated
 * wires the views and adapter, starts the first load and registers a receiver that triggers
 * reloads. serverCallback hands the response to setSenderSettingsDataToViews, which rebuilds the
 * master list allSenderSettingsList; prepareAdapterList then filters it into the adapter using the
 * inherited searchText. A tapped row's index is kept in position until an asynchronous network
 * check decides whether ChooseNumberActivity opens, and a failed load clears the list and shows
 * the missing-connection view when offline.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbefen.sdk.resource.instance.TMSenderSettingsList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.SenderSettingsAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.SenderSettings;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

public class SenderSettingsActivity extends SearchSelectActivity {
    private SwipeRefreshLayout swipeContainer;
    private SearchResultsView searchResultsView;
    private CardView cardView;
    private View cardPlaceholder;
    private SenderSettingsAdapter senderSettingsAdapter;

    private List<SenderSettings> adapterList = new ArrayList<>();
    private List<SenderSettings> allSenderSettingsList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen; it holds the tapped row index
     * between the click and the later network-state result.
     */
    private static int position = 0;
    private View missingConnectionView;
    private TMUser user;

    /**
     * Reloads the list on any of the three actions registered in onParentCreated; other actions
     * are ignored, and a null action throws.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAliveActivity()) return;

            String action = intent.getAction();
            Objects.requireNonNull(action);
            switch (action) {
                case "ss_changed":
                case "net_restored":
                case "retry_load":
                    loadSenderSettingsList();
                    break;
            }
        }
    };


    /**
     * Results of loadSenderSettingsList arrive here; each UI step is skipped once the activity is
     * no longer alive.
     */
    private TypicalServerCallback<TMSenderSettingsList> serverCallback = new TypicalServerCallback<TMSenderSettingsList>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            // The full-screen progress view appears only for loads not started by pull-to-refresh,
            // so a swipe shows just the swipe spinner.
            if (swipeContainer != null && !swipeContainer.isRefreshing()) progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String message, int code) {
            if (!isAliveActivity()) return;
            hideProgressView();
            hideSwipeContainer();
            // The network state is checked before the error dialog; only when offline does
            // onErrorListResultCallback empty the list.
            NetworkStateListener.getNetworkState(onErrorListResultCallback);
            AppUtil.defaultDialogBehaviorOnServerError(message, code, SenderSettingsActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, TMSenderSettingsList tmSenderSettingsList) {
            if (!isAliveActivity()) return;
            hideSwipeContainer();
            // Order matters: the master list is rebuilt first, then filtered into the adapter,
            // then the menu is invalidated so onPrepareOptionsMenu sees the new list size.
            setSenderSettingsDataToViews(tmSenderSettingsList);
            prepareAdapterList();
            supportInvalidateOptionsMenu();
        }
    };
    /**
     * When the device is still connected nothing changes here and the previously loaded rows stay
     * visible.
     */
    private ResultCallback<NetworkState> onErrorListResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState object) {
            if (object != NetworkState.Connected) {
                allSenderSettingsList.clear();
                prepareAdapterList();
                showMissingConnectionView();
                supportInvalidateOptionsMenu();
            }
        }
    };

    @Override
    public void onParentCreated() {
        setDisplayTitle(getString(R.string.sender_settings));
        setContentView(R.layout.sender_settings_layout);

        // Without a valid session the activity goes to login and returns before any view or
        // adapter field is assigned.
        try {
            user = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        searchResultsView = findViewById(R.id.searchResultsView);
        missingConnectionView = findViewById(R.id.missingConnectionView);

        progressView = findViewById(R.id.progressBarViewId);
        progressView.setVisibility(View.VISIBLE);

        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadSenderSettingsList();
            }
        });

        cardView = findViewById(R.id.cardView);
        LinearLayout senderSettingsContent = findViewById(R.id.container);
        cardPlaceholder = findViewById(R.id.cardPlaceholder);

        senderSettingsAdapter = new SenderSettingsAdapter(adapterList, senderSettingsContent, this);
        senderSettingsAdapter.setOnItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int pos) {
                // Stored before the asynchronous network check, because onClickResultCallback
                // reads the index only when the state arrives.
                position = pos;
                NetworkStateListener.getNetworkState(onClickResultCallback);
            }
        });

        // Hides the no-results view at start, since no search is active yet.
        updateSearchView(false);
        loadSenderSettingsList();
        Broadcaster.registerReceiver(receiver, new String[]{"ss_changed", "net_restored", "retry_load"});
        Analytics.trackScreen(this, Analytics.Screen.Sender_settings);
        setSearchHint(R.string.search_countries_hint);
    }

    @Override
    public void onResume() {
        // Reopens the keyboard on resume only if the screen was left in search mode.
        if (getMode() == DisplayMode.SEARCH) {
            AppUtil.showKeyboardWithDelay(this);
        }
        super.onResume();
    }

    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public void onDisplayModeChanged(DisplayMode displayMode) {
        // Leaving or entering search mode drops the query; the list is rebuilt only if the adapter
        // still held a filter, avoiding a needless refresh.
        clearSearchTextIgnoreWatchers();
        searchText = null;

        if (!TextUtils.isEmpty(senderSettingsAdapter.getSearchText())) {
            senderSettingsAdapter.setSearchText(null);
            prepareAdapterList();
        }

        // Pull-to-refresh is disabled while searching.
        swipeContainer.setEnabled(displayMode != DisplayMode.SEARCH);
    }

    @Override
    public DisplayMode initDefaultMode() {
        return DisplayMode.EDIT;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.searchMenuItem);
        if (menuItem != null) {
            // The search icon is painted active only when at least one row has loaded.
            DrawUtil.paintMenuItem(allSenderSettingsList.size() > 0, menuItem, false);
        }
        return true;
    }

    private ResultCallback<NetworkState> onClickResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState object) {
            // The number chooser opens only when connected; offline, the tap does nothing.
            if (object == NetworkState.Connected) {
                Intent intent = new Intent(SenderSettingsActivity.this, ChooseNumberActivity.class);
                intent.putExtra("obj_key", senderSettingsAdapter.getItemByPosition(position));
                startActivity(intent);
            }
        }
    };

    @SuppressWarnings("ComparatorCombinators")
    private void setSenderSettingsDataToViews(TMSenderSettingsList tmSenderSettingsList) {
        hideMissingConnectionView();
        allSenderSettingsList.clear();

        String cCode = user.getCountry().getCountryId();
        // Users whose country id is "US" or "CA" get no section 1 rows at all.
        if (cCode.equals(Locale.US.getCountry()) || cCode.equals(Locale.CANADA.getCountry())) {
            //don't show rows from user list.
        } else {
            for (Map.Entry<String, String> entry : tmSenderSettingsList.getUserList().entrySet()) {
                SenderSettings senderSetting = new SenderSettings(entry.getKey(), entry.getValue());
                senderSetting.setIdSection(1);
                senderSetting.setChatId(0);
                allSenderSettingsList.add(senderSetting);
            }
        }

        // Copying into a TreeMap orders the special rows by key, whatever order the server map
        // has.
        for (Map.Entry<String, String> o : new TreeMap<>(tmSenderSettingsList.getSpecialList()).entrySet()) {
            SenderSettings senderSetting = new SenderSettings(o.getKey(), o.getValue());
            senderSetting.setIdSection(2);
            senderSetting.setChatId(0);
            allSenderSettingsList.add(senderSetting);
        }

        Map<String, String> other = tmSenderSettingsList.getOtherList();
        List<String> priorityCountries = Arrays.asList(getResources().getStringArray(R.array.priority_countries));

        for (String str : priorityCountries) {
            // Priority rows are always added, even when the country is absent from the other map,
            // in which case the row gets a null value.
            SenderSettings senderSetting = new SenderSettings(str, other.get(str));
            senderSetting.setIdSection(3);
            senderSetting.setChatId(0);
            allSenderSettingsList.add(senderSetting);
        }

        List<SenderSettings> allOtherCountriesList = new ArrayList<>();

        for (Map.Entry<String, String> entry : other.entrySet()) {
            // Skipping priority keys keeps each country from appearing twice; e.g. with other keys
            // A, B, C and priority list [C], the order is C, then A and B by name.
            if (!priorityCountries.contains(entry.getKey())) {
                SenderSettings allOtherCountries = new SenderSettings(entry.getKey(), entry.getValue());
                allOtherCountries.setIdSection(3);
                allOtherCountries.setChatId(0);
                allOtherCountriesList.add(allOtherCountries);
            }
        }

        // Case-insensitive, so "albania" and "Algeria" sort by letters rather than by
        // capitalisation.
        Collections.sort(allOtherCountriesList, new Comparator<SenderSettings>() {
            public int compare(SenderSettings lhs, SenderSettings rhs) {
                return lhs.getCountryName().compareToIgnoreCase(rhs.getCountryName());
            }
        });

        allSenderSettingsList.addAll(allOtherCountriesList);
    }

    public void updateCardVisibility(boolean show) {
        if (cardView != null) {
            cardView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void prepareAdapterList() {
        List<SenderSettings> resultList = new ArrayList<>();
        boolean empty = false;

        // The filter is the query lowercased and trimmed, matched as a substring of the lowercased
        // country name; e.g. " Ger " becomes "ger", which matches both Germany and Algeria.
        if (searchText != null && !searchText.isEmpty()) {
            String lowerCaseFilter = searchText.toLowerCase().trim();

            for (SenderSettings senderSetting : allSenderSettingsList) {
                String cName = senderSetting.getCountryName();
                // Rows without a country name never match a search.
                if (cName != null) {
                    cName = cName.toLowerCase();

                    if (cName.contains(lowerCaseFilter)) {
                        resultList.add(senderSetting);
                    }
                }
            }

            // Only a non-empty search with zero matches shows the no-results view; a query of
            // spaces trims to "" and matches every named row.
            if (resultList.size() == 0) empty = true;
        } else {
            resultList.addAll(allSenderSettingsList);
        }

        updateSearchView(empty);
        senderSettingsAdapter.setSenderSettingsList(resultList);
        // The adapter keeps the raw query, which onDisplayModeChanged and onSearchQueryChanged
        // read back to know whether a filter is active.
        senderSettingsAdapter.setSearchText(searchText);

        senderSettingsAdapter.notifyDataSetChanged();
    }

    private void loadSenderSettingsList() {
        // Both id arguments end up the same, since getBundleId returns getParentId; the result
        // goes to serverCallback.
        UserApi.getSenderSettings(
                getParentId(),
                getBundleId(),
                null,
                client,
                serverCallback
        );
    }

    private void showMissingConnectionView() {
        // Showing the missing-connection view also hides the list card; when the view is already
        // visible nothing is touched.
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.VISIBLE) {
            missingConnectionView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        }
    }

    private void hideMissingConnectionView() {
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.GONE) {
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    private void updateSearchView(boolean empty) {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(searchText);
            searchResultsView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also hides the placeholder card, which stays visible until the first load finishes or fails.
     */
    @Override
    public void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        if (cardPlaceholder != null) {
            if (cardPlaceholder.getVisibility() == View.VISIBLE) {
                cardPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    private void hideSwipeContainer() {
        if (swipeContainer != null && swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // The callback field is nulled and the listener and receiver detached before
        // super.onDestroy, so later reload broadcasts and the offline check stop acting on this
        // screen.
        serverCallback = null;
        NetworkStateListener.detachListener(onErrorListResultCallback);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onSearchQueryChanged(String text) {
        // Rebuilds when the new query has text or a previous filter existed, so clearing the query
        // restores the full list; a blank query with no prior filter causes no rebuild.
        if (!TextUtils.isEmpty(text.trim()) || !TextUtils.isEmpty(senderSettingsAdapter.getSearchText())) {
            prepareAdapterList();
        }
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.search;
    }
}
