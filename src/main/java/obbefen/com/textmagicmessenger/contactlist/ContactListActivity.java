/*
 * Shows a paged, searchable list of contact lists in selection mode and returns the chosen ids to
 * the calling activity. The view model provides the paging data, the selection map and search, and
 * the adapter renders the rows together with load-state header and footer rows that offer retry.
 * The subtitle counts the selected lists. Choosing the select action returns the ids with
 * RESULT_OK, or shows a warning if nothing is selected.
 */
package obbefen.com.textmagicmessenger.contactlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.BaseLoadStateAdapter;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.util.InjectorUtils;
import obbefen.com.textmagicmessenger.core.util.Utils;

public class ContactListActivity extends AppCompatActivity {
    private static final String TAG = "ContactListActivity";
    /**
     * Key of the result Intent extra that holds viewModel.getSelectedItemsIds().
     */
    public static final String EXTRA_CONTACT_LIST_IDS = "extra_contact_list_id";

    private ContactListViewModel viewModel;
    private ContactListAdapter contactListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        // The factory wires the auth and contact repositories and the network executor into the
        // view model, and ViewModelProvider keeps the same instance across configuration changes.
        viewModel = new ViewModelProvider(this, new ContactListViewModelFactory(
                InjectorUtils.getAuthRepository(this),
                InjectorUtils.getContactRepository(this),
                InjectorUtils.getExecutors().getNetworkIO()
        )).get(ContactListViewModel.class);

        contactListAdapter = new ContactListAdapter(viewModel, this);
        contactListAdapter.addLoadStateListener(this::onAddLoadState);
        // The RecyclerView is given the ConcatAdapter, not contactListAdapter, so load-state rows
        // appear above and below the items; both retry actions call the adapter's retry.
        ConcatAdapter stickyHeaderAdapter = contactListAdapter.withLoadStateHeaderAndFooter(
                new BaseLoadStateAdapter(this::retryFromHeader),
                new BaseLoadStateAdapter(this::retryFromFooter)
        );

        RecyclerView contactListsView = findViewById(R.id.contactLists);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) contactListsView.getItemAnimator();
        // Throws if the RecyclerView has no item animator; change animations are turned off so
        // rows rebound on a selection change update in place without a crossfade.
        Objects.requireNonNull(itemAnimator).setSupportsChangeAnimations(false);
        contactListsView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        contactListsView.setAdapter(stickyHeaderAdapter);

        // Selection mode is switched on before the observers are attached, and the adapter
        // observes onSelectionMode itself.
        viewModel.selectionMode(true);
        viewModel.onContactList.observe(this, this::onContactList);
        viewModel.contactLists.observe(this, this::onContactLists);
        viewModel.onSelectedItems.observe(this, this::onSelectedItems);

        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.contactlist_title);
        // Starts at zero selected; onSelectedItems later replaces the subtitle with the size of
        // the selection map.
        getSupportActionBar().setSubtitle(getString(R.string.contactlist_subtitle, 0));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private boolean clearSearch() {
        viewModel.searchContactLists(null);

        // Returning false lets the SearchView run its default close handling after the search is
        // reset to no query.
        return false;
    }


    private void onContactList(ContactList contactList) {
        Log.d(TAG, "onContactList");
    }


    private void onContactLists(PagingData<ContactList> pagingData) {
        // Passing the activity lifecycle lets the adapter stop collecting this page data when the
        // activity is destroyed.
        contactListAdapter.submitData(getLifecycle(), pagingData);
    }


    private void onSelectedItems(Map<Integer, ContactList> selectedItems) {
        Objects.requireNonNull(getSupportActionBar()).setSubtitle(getString(R.string.contactlist_subtitle, selectedItems.size()));
    }


    private void retryFromHeader(View view) {
        this.contactListAdapter.retry();
    }


    private void retryFromFooter(View view) {
        this.contactListAdapter.retry();
    }


    /**
     * With items present only an append load counts, otherwise only a refresh load. The progress
     * bar is shown only when that load is running and the adapter is empty, so an empty list
     * during a refresh shows it, and a list with 20 items never does.
     */
    private Unit onAddLoadState(CombinedLoadStates loadState) {
        boolean beginOfList = (contactListAdapter.getItemCount() > 0)
                ? loadState.getAppend() instanceof LoadState.Loading
                : loadState.getRefresh() instanceof LoadState.Loading;

        showHideProgress(beginOfList && (contactListAdapter.getItemCount() < 1));

        // Any error text from the load states is shown as a short toast each time the listener
        // runs.
        String errorMessage = Utils.getLoadStateError(loadState);
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }

        // Returns null for the Kotlin Unit listener type, whose result is not used.
        return null;
    }


    private void returnContactListIds() {
        Intent data = new Intent();
        // Puts the ids into the result Intent and closes the activity, so the caller gets them in
        // its activity result.
        data.putExtra(EXTRA_CONTACT_LIST_IDS, viewModel.getSelectedItemsIds());
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    private void showHideProgress(boolean state) {
        View progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contactlist_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is turned into null, the same query clearSearch uses for no search.
                String query = (TextUtils.isEmpty(newText)) ? null : newText;
                viewModel.searchContactLists(query);

                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return clearSearch();
            }
        });

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            case R.id.action_select:
                // The result is returned only when at least one list is selected.
                if (viewModel.getSelectedItemsIds().length > 0) {
                    returnContactListIds();
                } else {
                    Toast.makeText(this, R.string.contactlist_no_selection_warning, Toast.LENGTH_SHORT).show();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
