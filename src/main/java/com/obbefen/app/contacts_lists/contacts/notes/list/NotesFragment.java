/*
 * Lists a contact's notes in a searchable, paged list built on the shared search-fragment base,
 * supplying the adapter, empty-state icon and texts, and the view model the base asks for. The
 * adapter and view model are lazy and are created on first use. The constructor launches a
 * coroutine in the fragment lifecycle scope, so it lives as long as the fragment rather than its
 * view. onCreate turns on the progress indicator and sets the retry action. onCreateView adjusts
 * the base class's recycler view and wires item clicks, and updateSubtitle shows the view model's
 * selection state in the toolbar.
 */
package com.obbefen.app.contacts_lists.contacts.notes.list;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactsMenuProvider;

import app.callbacks.SwitchCallback;

import app.contacts.notes.NoteListAdapter;
import app.contacts.notes.NotesLazyProvider;
import app.contacts.notes.NotesLifecycleCoroutine;
import app.contacts.notes.NotesFragmentArgs;
import app.contacts.notes.NotesViewModel;

import app.databinding.ContactsBinding;

import app.list.PagingAdapter;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;


import com.obbefen.app.core.entity.ContactNote;




import obbefen.com.textmagicmessenger.R;


public final class NotesFragment extends BaseSearchFragment<ContactNote> {
    public static final int DEFAULT_ID;
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(NotesFragmentArgs.class), () -> requireArguments());
    /**
     * Always true; returned as the refresh flag.
     */
    public final boolean selectable;
    public final Lazy adapter;
    public final Lazy viewModel;
    public final int placeholderIcon;
    public final ContactsMenuProvider menuProvider;

    static {
        DEFAULT_ID = 0;
    }

    public NotesFragment() {
        selectable = true;
        NotesLazyProvider adapterProvider = new NotesLazyProvider(this, 0);
        adapter = LazyKt.lazy(adapterProvider);
        NotesLazyProvider viewModelProvider = new NotesLazyProvider(this, 2);
        viewModel = LazyKt.lazy(viewModelProvider);
        placeholderIcon = R.drawable.ic_notes_empty;
        menuProvider = new ContactsMenuProvider(this, 10);
        // In the fragment scope this coroutine is cancelled only when the fragment itself is
        // destroyed, not when its view is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotesLifecycleCoroutine(this, null));
    }

    @Override
    public final PagingAdapter getAdapter() {
        // The provider builds the adapter on the first call, and the same instance is returned
        // afterwards.
        return (NoteListAdapter) adapter.getValue();
    }

    @Override
    public final Integer getEmptyIconRes() {
        return placeholderIcon;
    }

    @Override
    public final String getEmptySubtitle() {
        String string = requireContext().getString(R.string.notes_placeholder_subtitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Progress is shown from creation, before any data has arrived, and retryAction gives the
        // view model a way to run loading again.
        getViewModel().setProgressVisible(true);
        getViewModel().retryAction = new NotesLazyProvider(this, 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The base class inflates the layout and sets binding, so binding is read only after this
        // call.
        View view = super.onCreateView(inflater, group, bundle);
        ContactsBinding clipBinding = binding;
        Intrinsics.checkNotNull(clipBinding);
        // With clipping off, the 12dp bottom padding set below becomes scroll space, so the last
        // note can scroll up clear of the edge instead of being cut off by the padding.
        clipBinding.recyclerView.setClipToPadding(false);
        ContactsBinding paddingBinding = binding;
        Intrinsics.checkNotNull(paddingBinding);
        View items = paddingBinding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(items, "items");
        int bottomPadding = UiHelpers.dpToPx(this, 12.0F, false);
        // Only the bottom padding changes; the other three sides keep their current values.
        items.setPadding(items.getPaddingLeft(), items.getPaddingTop(), items.getPaddingRight(), bottomPadding);
        ContactsBinding listBinding = binding;
        Intrinsics.checkNotNull(listBinding);
        RecyclerView recyclerView = listBinding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "items");
        UiHelpers.setupRecyclerView(recyclerView);
        // Reassigned on each view creation, so the click callback always belongs to the current
        // view.
        getViewModel().onItemClick = new SwitchCallback(15, this);
        return view;
    }

    @Override
    public final String getEmptyTitle() {
        String string = requireContext().getString(R.string.notes_placeholder_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final BaseStateViewModel getSearchState() {
        return getViewModel();
    }

    @Override
    public final boolean isRefreshEnabled() {
        return selectable;
    }

    @Override
    public final NotesViewModel createViewModel() {
        return getViewModel();
    }

    public final NotesViewModel getViewModel() {
        return (NotesViewModel) viewModel.getValue();
    }

    public final void updateSubtitle() {
        // The rules apply in order: the selected count, then the all-selected text replaces it,
        // then null when not selecting. Example: 4 picked and not all selected gives selected_num
        // with 4; with selecting off the result is null, which clears the subtitle.
        String string = getString(R.string.selected_num, Integer.valueOf(getViewModel().itemMap.size()));
        if (getViewModel().allSelected) {
            string = getString(R.string.selected_all);
        }
        if (!getViewModel().isSelecting()) {
            string = null;
        }
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(string);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu is tied to the view lifecycle, so it is removed with the view.
        activity.addMenuProvider(menuProvider, viewLifecycleOwner, state);
    }
}
