/*
 * Lets the user pick contact lists and returns the picked ids to the screen that opened it.
 * onCreate reads the arguments (request key, preselected ids, optional title) and seeds the
 * selection view model with the preselected ids. updateSelectionState rewrites the toolbar and
 * enables the save button only when something is selected and the selection differs from the
 * preselected set. The button calls sendSelection, which encodes the ids, posts them as a fragment
 * result under the request key and pops the back stack. The pager has one title for every position
 * and its tabs are hidden.
 */
package com.obbefen.app.contacts_lists.lists.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import androidx.core.view.MenuProvider;
import app.chat.ui.SearchQueryListener;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import selectlists.SelectListsPageCallback;

import kotlin.collections.ArraysKt;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.core.os.BundleKt;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import androidx.navigation.fragment.NavHostFragment;
import app.auth2.AppServices;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.IntSerializer;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import app.databinding.MainBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

import app.contactlists.ContactListsViewModel;

import app.chat.ui.FragmentMenuProvider;

import app.pager.PagerFragment;

import app.chats.pager.ChatsPagerAdapter;

import selectlists.ObserveListsCoroutine;
import selectlists.SelectListsLambda;

import obbefen.com.textmagicmessenger.R;

import util.UiUtils;

public final class SelectListsFragment extends PagerFragment implements MenuProvider {

    /**
     * Created on first use by getSelectionViewModel; onCreate, updateSelectionState and
     * sendSelection all read this one instance.
     */
    public final Lazy selectionViewModelDelegate = LazyKt.lazy(new SelectListsLambda(this, 0));

    /**
     * Replaced in onCreate by the "request_key" argument when one is given; the result listener
     * must use the same key.
     */
    public String requestKey = "SelectListsFragment";

    /**
     * Preselected ids from the arguments, empty rather than null when absent; used as the baseline
     * for detecting changes.
     */
    public int[] selectedItems;

    public MenuItem searchMenuItem;

    public SearchView searchView;

    /**
     * Null when the "extra_title" argument is missing, which switches the toolbar to count-only
     * mode.
     */
    public String extraTitle;

    /**
     * Registered on the pager in onStart and removed in onStop, so page callbacks arrive only
     * while the fragment is started.
     */
    public final SelectListsPageCallback lifecycleObserver = new SelectListsPageCallback(this);
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 16);

    public SelectListsFragment() {
        // Runs in the fragment's lifecycle scope from construction, so it outlives individual
        // views and ends with the fragment.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveListsCoroutine(this, null));
    }

    /**
     * Updates the toolbar texts and enables saving only when the selection differs from the preselected one.
     */
    public static final void updateSelectionState(SelectListsFragment fragment) {
        // The shown count adds both selection sources, e.g. 2 in selectedItems plus 1 in itemMap
        // gives "3".
        int size = fragment.getSelectionViewModel().itemMap.size();
        String count = UiUtils.formatNumber(fragment.getSelectionViewModel().selectedItems.size() + size);
        String subtitle = fragment.getString(R.string.selected_num, count);
        String title = fragment.extraTitle;
        // With an extra title, that title goes on top and the count becomes the subtitle; without
        // one, the count becomes the title and the subtitle is cleared.
        if (title != null && title.length() != 0) {
            Toolbar toolbar = UiUtils.findToolbar(fragment);
            if (toolbar != null) {
                toolbar.setTitle(fragment.extraTitle);
            }
            Toolbar toolbar1 = UiUtils.findToolbar(fragment);
            if (toolbar1 != null) {
                toolbar1.setSubtitle(subtitle);
            }
        } else {
            Toolbar toolbar = UiUtils.findToolbar(fragment);
            if (toolbar != null) {
                toolbar.setTitle(subtitle);
            }
            Toolbar toolbar1 = UiUtils.findToolbar(fragment);
            if (toolbar1 != null) {
                toolbar1.setSubtitle(null);
            }
        }
        // The selection counts as unchanged when both lists have the same size and every
        // preselected id occurs in the current one, so order does not matter: preselected [1, 2]
        // against current [2, 1] is unchanged, against [1, 3] it is changed.
        List preselected = ArraysKt.toList(fragment.selectedItems);
        List checked = ArraysKt.toList(fragment.getSelectionViewModel().getItemIds());
        List current = CollectionsKt.plus((Iterable) CollectionsKt.toList(fragment.getSelectionViewModel().selectedItems), (Iterable) checked);
        boolean unchanged = false;
        if (preselected.size() == current.size()) {
            unchanged = true;
            for (Object id : preselected) {
                if (!current.contains(id)) {
                    unchanged = false;
                    break;
                }
            }
        }
        int size1 = fragment.getSelectionViewModel().itemMap.size();
        // Save needs at least one selected item and a change, e.g. preselected [1] with everything
        // unchecked gives size 0 and stays disabled.
        boolean enabled = fragment.getSelectionViewModel().selectedItems.size() + size1 > 0 && !unchanged;
        fragment.updateSelection(fragment.getString(R.string.save_changes), enabled);
    }

    @NonNull
    @Override
    public final ChatsPagerAdapter createAdapter() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 4);
    }

    @Override
    public final int getStartPosition() {
        Bundle arguments = getArguments();
        // An empty bundle stands in for missing arguments, so the start page falls back to 0.
        return (arguments == null ? BundleKt.bundleOf() : arguments).getInt("page", 0);
    }

    @Override
    public final int getPageTitle(int position) {
        // Every position gets the same title.
        switch (position) {
            default:
                return R.string.contacts_lists;
        }
    }

    @Override
    public final boolean isTabsVisible() {
        return false;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Each read falls back to an empty bundle, so a fragment opened without arguments gets the
        // defaults instead of failing.
        requestKey = (arguments == null ? BundleKt.bundleOf() : arguments).getString("request_key", "SelectListsFragment");
        Bundle arguments1 = getArguments();
        int[] ids = (arguments1 == null ? BundleKt.bundleOf() : arguments1).getIntArray("preselect_items");
        this.selectedItems = ids == null ? new int[0] : ids;
        Bundle arguments2 = getArguments();
        extraTitle = (arguments2 == null ? BundleKt.bundleOf() : arguments2).getString("extra_title");
        // Seeds the view model with the preselected ids before any view exists, so the first
        // updateSelectionState starts from them.
        getSelectionViewModel().setItems(ArraysKt.toList(selectedItems));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before super.onCreateView, so these values are in place when the base class builds
        // the view.
        createViewModel().newMessageIcon = R.drawable.ic_add_list_26dp;
        createViewModel().setProgressVisible(false);
        createViewModel().setNewMessageIcon(false);
        createViewModel().retryAction = new SelectListsLambda(this, 1);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The binding is available only after super.onCreateView, hence the listener is attached
        // here.
        MainBinding binding = this.binding;
        binding.button.setOnClickListener(v -> sendSelection());
        return view;
    }

    public final ContactListsViewModel getSelectionViewModel() {
        return (ContactListsViewModel) selectionViewModelDelegate.getValue();
    }

    @Override
    public final void onStart() {
        super.onStart();
        getPager().registerOnPageChangeCallback(lifecycleObserver);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getPager().unregisterOnPageChangeCallback(lifecycleObserver);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ComponentActivity requireActivity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // Tied to the view lifecycle owner with RESUMED, so the search item appears only while the
        // view is resumed and is removed when the view is destroyed.
        requireActivity.addMenuProvider(menuProvider, viewLifecycleOwner, state);
    }

    public static final int DEFAULT_INT = 0;

    /** Returns the picked lists' ids to the asking screen (a JSON list under "extra_data") and closes. */
    public final void sendSelection() {
        // Already-selected items come first and checked ids follow, the same combination
        // updateSelectionState compares against the preselected ids.
        List ids = CollectionsKt.plus((Iterable) CollectionsKt.toList(getSelectionViewModel().selectedItems), (Iterable) ArraysKt.toList(getSelectionViewModel().getItemIds()));
        String data = AppServices.getSettings().encodeToString((kotlinx.serialization.KSerializer) BuiltinSerializersKt.ListSerializer(IntSerializer.INSTANCE), ids);
        // Posted on the activity's fragment manager, so the receiver must listen there under
        // requestKey; the value is the encoded list stored under "extra_data".
        requireActivity().getSupportFragmentManager().setFragmentResult(this.requestKey, BundleKt.bundleOf(new Pair("extra_data", data)));
        // The result is set before popping, so it is already waiting when the previous screen
        // resumes.
        NavHostFragment.findNavController(this).popBackStack();
    }

    /** Search among the lists (SearchQueryListener 7 hands the query to the lists' view model); FragmentMenuProvider 16 hands the menu here. */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        searchView = new SearchView(requireContext());
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 7));
        searchMenuItem = menu.add(Menu.NONE, R.id.searchMenuItem, Menu.NONE, R.string.search)
                .setActionView(searchView)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // No item is handled here; search works through the action view expanding itself.
        return false;
    }
}
