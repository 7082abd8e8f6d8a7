/*
 * Shows a two-page pager: page 0 holds scheduled items and every other position holds completed
 * ones. Each page has its own ScheduleListViewModel, created lazily, and the helpers choose
 * between them by the pager's current item. The selection mode drives whether refresh is enabled,
 * the toolbar title and subtitle, and rebuilding the options menu. A page-change callback is
 * registered only between onStart and onStop. A collector runs in each view's lifecycle scope.
 */
package com.obbefen.app.messages.schedules;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import historypager.PageChangeCallbacks;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import util.UiHelpers;
import java.text.NumberFormat;


import app.databinding.MainBinding;


import app.chat.ui.FragmentMenuProvider;

import app.pager.PagerFragment;

import app.chats.pager.ChatsPagerAdapter;

import app.messages.paging.ScheduleItemClickHandler;
import app.messages.paging.ScheduleListViewModel;
import app.messages.paging.SchedulesPagerCollector;
import app.messages.paging.SchedulesPagerProvider;


import app.auth2.SelectionMode;

import obbefen.com.textmagicmessenger.R;


public final class SchedulesPagerFragment extends PagerFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    public SearchView searchView;

    public MenuItem menuItem;

    public String searchQuery;

    /**
     * Lazily yields the ScheduleListViewModel for page 0; completedState below serves every other
     * page.
     */
    public final Lazy scheduledState = LazyKt.lazy(new SchedulesPagerProvider(this, 2));

    public final Lazy completedState = LazyKt.lazy(new SchedulesPagerProvider(this, 0));

    public final PageChangeCallbacks pageChangeCallback3 = new PageChangeCallbacks(9, this);

    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 26);

    /**
     * Returns the count of the page being shown. For example, with the pager on item 1 it reads
     * completedState's countState, whose value is a Number unboxed to int.
     */
    public static final int getCurrentItemCount(SchedulesPagerFragment fragment) {
        return ((Number) (fragment.getPager().getCurrentItem() == 0 ? fragment.getScheduledState()
                : fragment.getCompletedState()).countState.getValue()).intValue();
    }

    /**
     * Chooses the hint by page: 0 gives the scheduled hint, any other page the completed one. If
     * searchView is still null, the string is resolved but not applied.
     */
    public static final void updateSearchHint(SchedulesPagerFragment fragment) {
        String hint = fragment.getString(fragment.getPager().getCurrentItem() == 0 ? R.string.messages_scheduled_search_hint
                : R.string.messages_completed_search_hint);
        Intrinsics.checkNotNullExpressionValue(hint, "getString(...)");
        SearchView searchView = fragment.searchView;
        if (searchView != null) {
            searchView.setQueryHint(hint);
        }
    }

    /**
     * The child fragment manager and the view lifecycle tie the pages to this fragment's current
     * view rather than to the activity.
     */
    @Override
    public ChatsPagerAdapter createAdapter() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();

        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 7);
    }

    @Override
    public int getStartPosition() {
        Bundle args = getArguments();
        // Bundle.EMPTY stands in for missing arguments, so the start page is 0 when there are no
        // arguments or no "page" key.
        return (args != null ? args : Bundle.EMPTY).getInt("page", 0);
    }

    @Override
    public int getPageTitle(int position) {
        // Page 0 maps to the scheduled title, and any other position maps to the completed title.
        return position == 0 ? R.string.messages_scheduled : R.string.messages_completed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The binding field is read only after super.onCreateView has run. checkNotNull below
        // throws if it is still unset.
        View view = super.onCreateView(inflater, containerLayout, bundle);

        // Refresh starts enabled; setSelectMode turns it off while a selection mode other than OFF
        // is active.
        createViewModel().setRefreshEnabled(true);
        createViewModel().retryAction = new SchedulesPagerProvider(this, 1);

        // The click handlers are reassigned on each view creation, so they always refer to the
        // current fragment.
        getScheduledState().onItemClick = new ScheduleItemClickHandler(this, 0);
        getCompletedState().onItemClick = new ScheduleItemClickHandler(this, 1);

        MainBinding binding2 = binding;
        Intrinsics.checkNotNull(binding2);
        FloatingActionButton fab = binding2.fab;

        Drawable drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_new_message_24);
        fab.setImageDrawable(drawable);

        return view;
    }

    @Override
    public void setSelectMode(SelectionMode selectMode) {
        Intrinsics.checkNotNullParameter(selectMode, "selectMode");

        super.setSelectMode(selectMode);

        // Pull-to-refresh works only when selection is OFF, so refreshing cannot disturb an active
        // selection.
        createViewModel().setRefreshEnabled(selectMode == SelectionMode.OFF);

        updateTitle();

        FragmentActivity activity = requireActivity();
        // The menu is rebuilt so its items match the new selection mode.
        activity.invalidateOptionsMenu();
    }

    /** The pager's tab bar. */
    public final com.google.android.material.tabs.TabLayout getTabLayout() {
        MainBinding pagerBinding = binding;
        Intrinsics.checkNotNull(pagerBinding);
        return pagerBinding.tabLayout;
    }

    /** Puts a title on the tab at position; a missing tab is left alone. */
    public final void setTabName(int position, String name) {
        com.google.android.material.tabs.TabLayout.Tab tab = getTabLayout().getTabAt(position);
        if (tab != null) {
            tab.setText(name);
        }
    }

    /** A new selection mode of either list retitles the toolbar and rebuilds the menu. */
    public final void onSelectedItemsChanged(Object selectionMode) {
        updateTitle();
        requireActivity().invalidateOptionsMenu();
    }

    public final ScheduleListViewModel getCompletedState() {
        return (ScheduleListViewModel) completedState.getValue();
    }

    public final ScheduleListViewModel getScheduledState() {
        return (ScheduleListViewModel) scheduledState.getValue();
    }

    public boolean hasSelection() {
        // Only the page being shown is consulted, so a selection left open on the other page does
        // not count.
        ScheduleListViewModel viewModel = getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState();
        return viewModel.isSelecting();
    }

    public void updateTitle() {
        // With a selection, the title is the current page's title; without one, it is always the
        // scheduled title.
        int titleId = hasSelection() ? getPageTitle(getPager().getCurrentItem()) : R.string.messages_scheduled;
        // The selected count is formatted with the locale's integer format, for example 1234
        // becomes "1,234" in a US locale. A full selection replaces that text with selected_all.
        String subTitle = getString(R.string.selected_num, NumberFormat.getIntegerInstance().format((getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState()).itemMap.size()));
        if ((getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState()).allSelected) {
            subTitle = getString(R.string.selected_all);
        }

        // Without a selection the subtitle becomes null, which clears it from the toolbar.
        subTitle = hasSelection() ? subTitle : null;

        Toolbar toolbar = UiHelpers.findToolbar(this);
        // If no toolbar is found, the title is left unchanged.
        if (toolbar != null) {
            toolbar.setTitle(getString(titleId));
            toolbar.setSubtitle(subTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the pair balanced, so page events
        // reach the fragment only while it is started.
        getPager().registerOnPageChangeCallback(pageChangeCallback3);
    }

    @Override
    public void onStop() {
        super.onStop();
        getPager().unregisterOnPageChangeCallback(pageChangeCallback3);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // A new SchedulesPagerCollector is built each time the coroutine runs. It is cancelled
        // with the view and relaunched for each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, completion) -> new SchedulesPagerCollector(this).invoke(scope, completion));
    }
}
