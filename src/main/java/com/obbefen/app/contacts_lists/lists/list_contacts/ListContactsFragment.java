/*
 * Shows the contacts of one contact list as a searchable paged list, with a selection mode for
 * removing members from the list. Every view-model accessor returns the same lazily created
 * ListContactsViewModel, so the selection state, the query and the callbacks live there and are
 * shared. Its selection state (itemMap, allSelected, isSelecting) drives both the toolbar text and
 * which menu items are visible. Text typed in the search view goes into the view model's query.
 * The delete item starts RemoveListMembersJob in the view model's scope rather than in the
 * fragment's.
 */
package com.obbefen.app.contacts_lists.lists.list_contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.ViewModelKt;
import app.contacts2.RemoveListMembersJob;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.navigation.NavArgsLazy;

import androidx.lifecycle.LifecycleOwnerKt;

import app.callbacks.SwitchCallback;

import com.obbefen.app.core.entity.Contact;

import app.contacts.ui.ContactListAdapter;

import kotlinx.coroutines.BuildersKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.contacts2.LifecycleStateCollector;
import app.contacts2.ListContactsFragmentArgs;
import app.contacts2.ListContactsFragmentLambda;
import app.contacts2.ListContactsViewModel;
import app.contacts2.ViewLifecycleCollector;

import app.chat.ui.FragmentMenuProvider;

import app.list.PagingAdapter;

import kotlin.jvm.internal.Reflection;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import obbefen.com.textmagicmessenger.R;

import util.UiUtils;

/**
 * Список контактов в списке
 */
public final class ListContactsFragment extends BaseSearchFragment<Contact> implements MenuProvider {

    /**
     * Created on the first getAdapter call; the same instance is returned on every later call.
     */
    public final Lazy adapter = LazyKt.lazy(new ListContactsFragmentLambda(this,0));
    /**
     * getMainViewModel, getViewModel, createViewModel and getSearchState all return this one
     * instance, so state set through any of them is seen by the others.
     */
    public final Lazy contactsViewModel = LazyKt.lazy(new ListContactsFragmentLambda(this,3));

    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 15);

    public boolean searchActive;

    /**
     * Holds the raw text last typed, empty string included, while the view model receives null for
     * empty text.
     */
    public CharSequence queryText;

    public SearchView searchView;

    public MenuItem searchMenuItem;

    /**
     * Constant true, returned by isRefreshEnabled, so pull-to-refresh stays on for this screen.
     */
    public final boolean refreshEnabled = true;

    /**
     * Reads the navigation arguments on the first getValue; requireArguments throws if the
     * fragment has no arguments by then.
     */
    public final NavArgsLazy vm = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ListContactsFragmentArgs.class), this::requireArguments);

    public ListContactsFragment() {
        // Launched from the constructor in the fragment's lifecycle scope, so the collector runs
        // across view recreations and is cancelled only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleStateCollector(this, null));
    }


    @NonNull
    @Override
    public final PagingAdapter getAdapter() {
        return (ContactListAdapter) adapter.getValue();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These settings live on the shared view model and are applied once per fragment creation,
        // not once per view.
        getMainViewModel().setProgressVisible(false);
        getMainViewModel().newMessageIcon = R.drawable.ic_add_contact_22;
        getMainViewModel().retryAction = new ListContactsFragmentLambda(this,1);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reassigned on every view creation, so a recreated view gets a callback bound to this
        // fragment.
        getMainViewModel().onItemClick = new SwitchCallback(16, this);
        // Runs after super.onCreateView, so the toolbar text matches the current selection state
        // whenever a view is built.
        updateToolbar();
        return view;
    }

    @Override
    public final boolean isRefreshEnabled() {
        return refreshEnabled;
    }


    /**
     * In selection mode the title is the edit-in-list text and the subtitle is the count, e.g. 3
     * entries in itemMap gives the formatted "3", replaced by the all-selected text when
     * allSelected is set. Outside selection both texts come from the navigation arguments instead.
     */
    public final void updateToolbar() {
        String title = getString(R.string.list_details_edit_contacts_in_list);
        String subtitle = getString(R.string.selected_num, UiUtils.formatNumber(getMainViewModel().itemMap.size()));
        if (getMainViewModel().allSelected){
            subtitle = getString(R.string.selected_all);
        }
        if (!getMainViewModel().isSelecting()) {
            title = getTitles().title;
            subtitle = getTitles().subtitle;
        }

        // The toolbar may be absent; in that case nothing is shown and nothing fails.
        Toolbar toolbar = UiUtils.findToolbar(this);

        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setSubtitle(subtitle);
        }
    }


    @NonNull
    public final ListContactsViewModel getMainViewModel() {
        return (ListContactsViewModel) contactsViewModel.getValue();
    }

    @NonNull
    public final ListContactsFragmentArgs getTitles(){
        return (ListContactsFragmentArgs) vm.getValue();
    }


    @NonNull
    @Override
    public final BaseStateViewModel getSearchState() {
        return getMainViewModel();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the view lifecycle owner, so this collector is cancelled when the view is
        // destroyed and started again for each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollector(this, null));
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final ListContactsViewModel createViewModel() {
        return getMainViewModel();
    }

    /** The members' view model (the screen's callbacks and collectors read it under this name). */
    public final ListContactsViewModel getViewModel() {
        return getMainViewModel();
    }

    /** Search within the list, and (while selecting) removing the selected contacts from it; FragmentMenuProvider 15 hands the menu here. */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // A new SearchView is created each time the menu is built, replacing the previous
        // searchView and searchMenuItem.
        searchView = new SearchView(requireContext());
        searchMenuItem = menu.add(Menu.NONE, R.id.searchMenuItem, Menu.NONE, R.string.search)
                .setActionView(searchView)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled exactly like a text change, so the filter is already
                // current when the user presses enter.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryText = newText;
                // An empty or null text is sent as null, so clearing the field clears the filter
                // instead of searching for "".
                getMainViewModel().query.setValue(newText == null || newText.length() == 0 ? null : newText);
                return true;
            }
        });
        // Added unconditionally; onPrepareMenu decides whether it is visible.
        menu.add(Menu.NONE, R.id.deleteMenu, Menu.NONE, R.string.delete).setIcon(R.drawable.ic_delete_18).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Delete shows only while contacts are selected; search only outside selection. */
    @Override
    public final void onPrepareMenu(Menu menu) {
        boolean selecting = getMainViewModel().isSelecting();
        MenuItem delete = menu.findItem(R.id.deleteMenu);
        if (delete != null) {
            // Example: selecting with an empty itemMap and allSelected false hides delete, while
            // allSelected with an empty map still shows it.
            delete.setVisible(selecting && (getMainViewModel().allSelected || !getMainViewModel().itemMap.isEmpty()));
        }
        MenuItem search = menu.findItem(R.id.searchMenuItem);
        if (search != null) {
            search.setVisible(!selecting);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // Items other than delete return false so other menu providers can handle them.
        if (menuItem.getItemId() != R.id.deleteMenu) {
            return false;
        }
        // Runs in the view model's scope, so the removal is not cancelled when the fragment's view
        // goes away.
        BuildersKt.launch(ViewModelKt.getViewModelScope(getMainViewModel()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveListMembersJob(this, null));
        return true;
    }
}
