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
import androidx.viewpager2.adapter.PageChangeCallback;

import bundles.BundleUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import coroutines.CoroutineBuildersKt;

import drawables.ContextDrawables;

import app.databinding.MainBinding;

import lazy.SyncLazy;

import app.chat.ui.FragmentMenuProvider;

import app.pager.PagerFragment;

import app.chats.pager.ChatsPagerAdapter;

import app.messages.paging.ScheduleItemClickHandler;
import app.messages.paging.ScheduleListViewModel;
import app.messages.paging.SchedulesPagerCollector;
import app.messages.paging.SchedulesPagerProvider;

import scope.BindingAdapters;

import selection.SelectMode;

import obbefen.com.textmagicmessenger.R;

import util.Utils;

public final class SchedulesPagerFragment extends PagerFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    public SearchView searchView;

    public MenuItem menuItem;

    public String searchQuery;

    /**
     * Page 0 uses this list. Every other position uses completedState.
     */
    public final SyncLazy scheduledState = new SyncLazy(new SchedulesPagerProvider(this, 2));

    public final SyncLazy completedState = new SyncLazy(new SchedulesPagerProvider(this, 0));

    /**
     * Registered in onStart and unregistered in onStop, so it is attached only while the fragment
     * is started.
     */
    public final PageChangeCallback pageChangeCallback3 = new PageChangeCallback(9, this);

    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 26);

    /**
     * This reports the item count of the visible page's list: scheduled for page 0, completed
     * otherwise.
     */
    public static final int getCurrentItemCount(SchedulesPagerFragment fragment) {
        return ((Number) (fragment.getPager().getCurrentItem() == 0 ? fragment.getScheduledState()
                : fragment.getCompletedState()).itemCount.getValue()).intValue();
    }

    /**
     * The hint follows the visible page. This does nothing while searchView is null.
     */
    public static final void updateSearchHint(SchedulesPagerFragment fragment) {
        String hint = fragment.getString(fragment.getPager().getCurrentItem() == 0 ? R.string.messages_scheduled_search_hint
                : R.string.messages_completed_search_hint);
        Utils.requireNonNullNamed("getString(...)", hint);
        SearchView searchView = fragment.searchView;
        if (searchView != null) {
            searchView.setQueryHint(hint);
        }
    }

    @Override
    public ChatsPagerAdapter createAdapter() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Utils.requireNonNullNamed("getChildFragmentManager(...)", childFragmentManager);
        // Pages are tied to the view lifecycle, so they are torn down with the view, not with the
        // fragment.
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();

        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 7);
    }

    @Override
    public int getStartPosition() {
        Bundle args = getArguments();
        // Missing arguments or a missing "page" key start on position 0, the scheduled list.
        return (args != null ? args : BundleUtils.emptyBundle()).getInt("page", 0);
    }

    @Override
    public int getPageTitle(int position) {
        // Only position 0 is treated as scheduled. Every other position gets the completed title.
        return position == 0 ? R.string.messages_scheduled : R.string.messages_completed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Utils.requireParameter("inflater", inflater);

        View view = super.onCreateView(inflater, containerLayout, bundle);

        // Refresh starts enabled. setSelectMode turns it off while a selection mode other than OFF
        // is active.
        createViewModel().setRefreshEnabled(true);
        createViewModel().selectionProvider = new SchedulesPagerProvider(this, 1);

        // Each list gets its own click handler, with index 0 for scheduled and 1 for completed.
        getScheduledState().clickHandler = new ScheduleItemClickHandler(this, 0);
        getCompletedState().clickHandler = new ScheduleItemClickHandler(this, 1);

        // binding is set by super.onCreateView, so it is non-null here.
        MainBinding binding2 = binding;
        Utils.requireNotNull(binding2);
        FloatingActionButton fab = binding2.fab;

        Drawable drawable = ContextDrawables.getDrawable(requireContext(), R.drawable.ic_new_message_24);
        fab.setImageDrawable(drawable);

        return view;
    }

    @Override
    public void setSelectMode(SelectMode selectMode) {
        Utils.requireParameter("selectMode", selectMode);

        super.setSelectMode(selectMode);

        // Refresh is allowed only in SelectMode.OFF, so a refresh cannot run during a selection.
        createViewModel().setRefreshEnabled(selectMode == SelectMode.OFF);

        updateTitle();

        FragmentActivity activity = requireActivity();
        // The menu is rebuilt so the menu provider can reflect the new selection mode.
        activity.invalidateOptionsMenu();
    }

    public final ScheduleListViewModel getCompletedState() {
        return (ScheduleListViewModel) completedState.getValue();
    }

    public final ScheduleListViewModel getScheduledState() {
        return (ScheduleListViewModel) scheduledState.getValue();
    }

    /**
     * Only the visible page's selection counts. A selection on the other page is ignored.
     */
    public boolean hasSelection() {
        ScheduleListViewModel viewModel = getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState();
        return viewModel.isSelecting();
    }

    /**
     * While selecting, the title is the visible page's title and the subtitle shows the selection
     * count. For example, 3 entries in itemMap give selected_num formatted with 3. allSelected
     * replaces that count with selected_all.
     */
    public void updateTitle() {
        int titleId = hasSelection() ? getPageTitle(getPager().getCurrentItem()) : R.string.messages_scheduled;
        String subTitle = getString(R.string.selected_num, Utils.formatCount((getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState()).itemMap.size()));
        if ((getPager().getCurrentItem() == 0 ? getScheduledState() : getCompletedState()).allSelected) {
            subTitle = getString(R.string.selected_all);
        }

        // Outside selection the subtitle is cleared even though it was computed above.
        subTitle = hasSelection() ? subTitle : null;

        Toolbar toolbar = Utils.findToolbar(this);
        // With no toolbar found, neither title nor subtitle changes.
        if (toolbar != null) {
            toolbar.setTitle(getString(titleId));
            toolbar.setSubtitle(subTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getPager().registerOnPageChangeCallback(pageChangeCallback3);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this, the next onStart would register the callback again and it would fire twice
        // per page change.
        getPager().unregisterOnPageChangeCallback(pageChangeCallback3);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Utils.requireParameter("view", view);

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu is active only while the view is at least RESUMED.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Utils.requireNonNullNamed("getViewLifecycleOwner(...)", viewLifecycleOwner);
        // This collector is cancelled at onDestroyView and relaunched for each new view.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(viewLifecycleOwner), null, 0,
                new SchedulesPagerCollector(this, null), 3);
    }
}
