/*
 * Hosts a two-tab pager of message history, where tab 0 holds sent messages (`SentViewModel`) and
 * tab 1 holds received messages (`ReceivedMessagesViewModel`). Most helpers choose a view model by
 * testing whether the pager's current item is 0, so the title, selection count, search hint and
 * selection state always follow the visible tab. Setup is split across the lifecycle.
 * `onCreateView` wires click callbacks and the FAB icon, `onViewCreated` adds the menu provider
 * and starts a collector bound to the view's lifecycle, and `onStart`/`onStop` register and remove
 * the page-change callback. `setSelectMode` switches between normal and selecting layouts by
 * changing bottom padding, bottom navigation, title and options menu together.
 */
package com.obbefen.app.messages.history;

import historypager.HistoryPagerActionLambda;
import historypager.HistoryPagerStateLambda;
import historypager.ToBulkMessageDetailsArgs;
import historypager.ToMessageDetailsArgs;
import historypager.ViewLifecycleCollectorKt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import historypager.PageChangeCallbacks;

import app.auth2.SelectionMode;
import app.chat.ui.FragmentMenuProvider;
import app.chats.pager.ChatsPagerAdapter;
import app.contacts.pager.PaddingUpdater;
import app.databinding.MainBinding;
import app.messages.sent.SentViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.pager.PagerFragment;
import app.reply.ReceivedMessagesViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obbefen.app.messages.MessageUiState;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;

import androidx.navigation.NavDirections;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.LazyKt;
import util.UiHelpers;
import java.text.NumberFormat;

public final class HistoryPagerFragment extends PagerFragment {
    /**
     * Used when the fragment arguments carry no `"page"` entry; 0 opens the sent tab.
     */
    public static final int DEFAULT_PAGE = 0;

    /**
     * Both view models are built on first `getValue`, through the getters below, not at
     * construction.
     */
    public final Lazy sentViewModelLazy = LazyKt.lazy(new HistoryPagerActionLambda(this, 2));
    public final Lazy receivedViewModelLazy = LazyKt.lazy(new HistoryPagerActionLambda(this, 1));

    public MenuItem menuItem;
    /**
     * Stays null until assigned elsewhere; `updateSearchHint` does nothing while it is null.
     */
    public SearchView searchView;

    public String queryHint;

    /** The text typed into the toolbar's search; both tabs follow it. */
    public String searchQuery;

    /**
     * Only attached between `onStart` and `onStop`, so page changes are observed only while the
     * fragment is started.
     */
    public final PageChangeCallbacks pageChangeCallback = new PageChangeCallbacks(8, this);
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 21);

    public HistoryPagerFragment() {
    }

    public final SentViewModel getSentViewModel() {
        return (SentViewModel) sentViewModelLazy.getValue();
    }

    public final ReceivedMessagesViewModel getReceivedViewModel() {
        return (ReceivedMessagesViewModel) receivedViewModelLazy.getValue();
    }

    /**
     * Returns how many entries the visible tab's `itemMap` holds; for example, on page 1 with
     * three selected messages it returns 3.
     */
    public static final int getSelectedCount(HistoryPagerFragment fragment) {
        return ((Number) (fragment.getPager().getCurrentItem() == 0
                ? fragment.getSentViewModel()
                : fragment.getReceivedViewModel()).itemMap.size()).intValue();
    }

    /**
     * A message sent to more than one number opens bulk details, otherwise single details; for
     * example, `numbersCount` 5 with a null session id navigates with
     * `ToBulkMessageDetailsArgs(id, -1)`, while a null or 1 count uses `ToMessageDetailsArgs(id,
     * isReply)`.
     */
    public static final void navigateToMessage(HistoryPagerFragment fragment, MessageUiState uiState, boolean isReply) {
        Integer nums = uiState.getNumbersCount();
        NavDirections navDirections;
        if(nums != null && nums.intValue() > 1) {
            int id = uiState.getId();
            Integer sessionId = uiState.getSessionId();
            navDirections = new ToBulkMessageDetailsArgs(id, sessionId != null ? sessionId.intValue() : -1);
        } else {
            navDirections = new ToMessageDetailsArgs(uiState.getId(), isReply);
        }
        NavHostFragment.findNavController(fragment).navigate(navDirections);
    }

    public static final void updateBottomPadding(HistoryPagerFragment fragment, boolean updatePadding) {
        // Reserves the bottom navigation height when `updatePadding` is true and removes it
        // otherwise.
        int bottomPadding = updatePadding ? (int) fragment.getResources().getDimension(R.dimen.bottom_nav_height) : 0;
        View view = fragment.getView();
        if (view != null) {
            // Applied in a posted `Runnable`, so the change lands after the current pass on the
            // view's message queue; without a view nothing is scheduled.
            view.post(new PaddingUpdater(fragment, view, bottomPadding, updatePadding, 1));
        }
    }

    public static final void updateSearchHint(HistoryPagerFragment fragment) {
        // Each tab has its own hint, chosen from the current pager item, so this must be called
        // again after a page change.
        String hint = fragment.getString(fragment.getPager().getCurrentItem() == 0 ? R.string.messages_sent_search_hint : R.string.messages_received_search_hint);
        Intrinsics.checkNotNullExpressionValue(hint, "getString(...)");
        SearchView searchView = fragment.searchView;
        if (searchView != null) {
            searchView.setQueryHint(hint);
        }
    }

    @Override // app.pager.PagerFragment
    public final ChatsPagerAdapter createAdapter() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager(...)");
        // The adapter is tied to the child fragment manager and the view's lifecycle rather than
        // the fragment's, so its pages go away with the view.
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        return new ChatsPagerAdapter(fragmentManager, lifecycle, 6);
    }

    @Override // app.pager.PagerFragment
    public final int getPageTitle(int index) {
        // Index 0 is the outbound (sent) tab; any other index is treated as inbound.
        return index == 0 ? R.string.messages_outbound_sms : R.string.messages_inbound_sms;
    }

    @Override // app.pager.PagerFragment
    public final int getStartPosition() {
        Bundle args = getArguments();
        // `getArguments` can be null; `Bundle.EMPTY` lets `getInt` fall back to `DEFAULT_PAGE` in
        // that case.
        return (args == null ? Bundle.EMPTY : args).getInt("page", DEFAULT_PAGE);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The superclass builds the view first; this fragment then adds bottom padding the height
        // of the bottom navigation and copies the other three sides from the root view.
        View superView = super.onCreateView(inflater, parent, savedInstanceState);
        superView.setPadding(
                superView.getRootView().getPaddingLeft(),
                superView.getRootView().getPaddingTop(),
                superView.getRootView().getPaddingRight(),
                (int) superView.getResources().getDimension(R.dimen.bottom_nav_height)
        );
        // Starts in normal mode with the new-message icon shown; `setSelectMode` toggles it later.
        createViewModel().setNewMessageIcon(true);
        createViewModel().retryAction = new HistoryPagerActionLambda(this, 0);
        // Item clicks on each tab go through the same lambda type, told apart only by the index 0
        // or 1.
        getSentViewModel().onItemClick = new HistoryPagerStateLambda(this, 0);
        getReceivedViewModel().onItemClick = new HistoryPagerStateLambda(this, 1);
        MainBinding mainBinding = binding;
        // `binding` comes from `PagerFragment` and has to be set by this point, or `checkNotNull`
        // throws.
        Intrinsics.checkNotNull(mainBinding);
        FloatingActionButton fabView = mainBinding.fab;
        Context requireContext = requireContext();
        fabView.setImageDrawable(AppCompatResources.getDrawable(requireContext, R.drawable.ic_new_message_24));
        return superView;
    }

    @Override // app.pager.PagerFragment
    public final void setSelectMode(SelectionMode selectMode) {
        Intrinsics.checkNotNullParameter(selectMode, "selectMode");
        super.setSelectMode(selectMode);
        // Only `OFF` counts as normal mode; any other selection mode hides the bottom navigation
        // and drops the bottom padding to 0, so the list fills that space.
        boolean isOff = selectMode == SelectionMode.OFF;
        int bottomPadding = isOff ? (int) getResources().getDimension(R.dimen.bottom_nav_height) : 0;
        View view = getView();
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
        }
        createViewModel().setNewMessageIcon(isOff);
        BottomNavigationView bottomNavigation = UiHelpers.findBottomNavigation(this);
        if (bottomNavigation != null) {
            UiHelpers.setBottomNavVisible(bottomNavigation, isOff);
        }
        // The title and options menu are rebuilt after the mode change, because both read the new
        // selection state.
        updateTitle();
        requireActivity().invalidateOptionsMenu();
    }

    /** True while the visible tab has a selection (the search then leaves the lists alone). */
    public final boolean hasSelection() {
        return isSelecting();
    }

    public final boolean isSelecting() {
        // Reports selection state for the visible tab only; a selection on the hidden tab is not
        // counted.
        return getPager().getCurrentItem() == 0 ? getSentViewModel().isSelecting() : getReceivedViewModel().isSelecting();
    }

    public final void updateTitle() {
        // While selecting, the toolbar shows the tab's own title; otherwise it shows the general
        // history title.
        int title = isSelecting() ? getPageTitle(getPager().getCurrentItem()) : R.string.messages_history;
        // The count is formatted with the default locale's grouping, so 1234 selected items become
        // "1,234" in a US locale.
        String subtitle = getString(R.string.selected_num, NumberFormat.getIntegerInstance().format(
                (getPager().getCurrentItem() == 0 ? getSentViewModel() : getReceivedViewModel()).itemMap.size()
        ));
        // When the whole tab is selected, the "all" text replaces the numeric count.
        if ((getPager().getCurrentItem() == 0 ? getSentViewModel() : getReceivedViewModel()).allSelected) {
            subtitle = getString(R.string.selected_all);
        }
        // The subtitle is dropped outside selection mode, so the toolbar shows the title alone.
        String str = isSelecting() ? subtitle : null;
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setTitle(getString(title));
            toolbar.setSubtitle(str);
            // The toolbar fades fully in while selecting and fully out otherwise.
            UiHelpers.animateAlpha(toolbar, isSelecting() ? 1.0f : 0.0f);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        // Paired with the removal in `onStop`, so repeated start/stop cycles never register the
        // callback twice.
        getPager().registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        getPager().unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The menu is contributed only while the view is at least `RESUMED` and is removed when
        // the view lifecycle ends.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Runs in the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed and starts again with the next view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ViewLifecycleCollectorKt.collectViewLifecycle(this, completion));
    }
}
