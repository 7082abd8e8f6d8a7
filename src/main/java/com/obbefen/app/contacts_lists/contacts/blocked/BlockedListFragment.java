/*
 * Shows the blocked contacts as a searchable, selectable paged list built on BaseSearchFragment.
 * The view model, the adapter and two confirmation dialogs come from BlockedListProvider through
 * lazy delegates that cache their result, so every createViewModel() call returns one shared
 * object holding the selection state (itemMap, allSelected). onCreate must run before either
 * dialog is shown, because it calls create() on both dialogs. The show methods then read the
 * selection to choose a plural message and attach a confirm handler, and the subtitle logic reads
 * the same state.
 */
package com.obbefen.app.contacts_lists.contacts.blocked;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.callbacks.SwitchCallback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import app.contacts.ContactsMenuProvider;

import com.obbefen.app.core.entity.Contact;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;


import app.contacts.ui.ContactListAdapter;


import app.list.PagingAdapter;

import app.blocked.BlockedContactClickListener;
import app.blocked.BlockedContactsViewModel;
import app.blocked.BlockedListProvider;
import app.blocked.LifecycleCollectionLauncher;

import obbefen.com.textmagicmessenger.R;



import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

public final class BlockedListFragment extends BaseSearchFragment<Contact> {
    public static final int defaultFlag = 0;
    public SearchView searchView;
    public MenuItem searchItem;
    public String searchQuery;
    public final boolean selectionEnabled = true;
    /**
     * Each lazy runs its BlockedListProvider once, on the first getValue(), and then caches the
     * result. The int chooses what the provider builds: the casts below show 1 and 3 give
     * AlertDialogs, 4 the view model and 0 the list adapter, and onCreate uses 2 for the icon
     * click handler.
     */
    public final Lazy deleteDialog$delegate = LazyKt.lazy(new BlockedListProvider(this, 1));
    public final Lazy unblockDialog$delegate = LazyKt.lazy(new BlockedListProvider(this, 3));
    public final Lazy listDelegate$delegate = LazyKt.lazy(new BlockedListProvider(this, 4));
    public final Lazy presenterDelegate$delegate = LazyKt.lazy(new BlockedListProvider(this, 0));
    public final int iconRes = R.drawable.ic_block_48;
    public final ContactsMenuProvider menuProvider = new ContactsMenuProvider(this, 5);

    public BlockedListFragment() {
        // Launched in the fragment's lifecycleScope rather than a view scope, so the collector
        // runs from construction until the fragment itself is destroyed and survives view
        // recreation. EmptyCoroutineContext leaves the scope's own dispatcher in place.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleCollectionLauncher(this, null));
    }

    /**
     * Sets the subtitle from the selection. The count text is the default and the all-selected
     * text replaces it when allSelected is set. When selection mode is off the value becomes null,
     * which overrides both and clears the subtitle. For example, 3 picked items with allSelected
     * false give selected_num formatted with 3. Nothing happens if no toolbar is found.
     */
    public final void updateSubtitle() {
        String string = getString(R.string.selected_num, Integer.valueOf(createViewModel().itemMap.size()));
        if (createViewModel().allSelected) {
            string = getString(R.string.selected_all);
        }
        if (!createViewModel().isSelecting()) {
            string = null;
        }
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(string);
        }
    }

    public final void showDeleteDialog(Contact contact) {
        int size = createViewModel().itemMap.size();
        // With everything selected the plural form for "many" is used
        if (createViewModel().allSelected) {
            size = 2;
        }
        if (contact != null) {
            size = 1;
        }
        // The quantity is the selection size, 2 when everything is selected, or 1 whenever a
        // contact is passed, and the contact check wins. So a null contact with allSelected true
        // gives 2, and any non-null contact gives 1 even while a selection is active.
        String quantityString = getResources().getQuantityString(R.plurals.contacts_delete_descrittion, size);
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        ((AlertDialog) this.deleteDialog$delegate.getValue()).setMessage(quantityString);
        ((AlertDialog) this.deleteDialog$delegate.getValue()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BlockedContactClickListener(this, contact));
        AlertDialog deleteDialog = (AlertDialog) this.deleteDialog$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(deleteDialog, "<get-deleteDialog>(...)");
        // The same cached dialog is shown on every call. Its message and positive-button listener
        // were replaced just above, so nothing from an earlier call carries over. getButton only
        // returns a button because onCreate already called create().
        UiHelpers.setVisible(deleteDialog, true);
    }

    /**
     * Uses the same count rules and the same single cached dialog as showDeleteDialog, but with
     * the unblock message and a BlockedContactClickListener built with its two arguments in the
     * opposite order.
     */
    public final void showUnblockDialog(Contact contact) {
        int size = createViewModel().itemMap.size();
        // With everything selected the plural form for "many" is used
        if (createViewModel().allSelected) {
            size = 2;
        }
        if (contact != null) {
            size = 1;
        }
        String quantityString = getResources().getQuantityString(R.plurals.contacts_unblock_dialog_message, size);
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        ((AlertDialog) this.unblockDialog$delegate.getValue()).setMessage(quantityString);
        ((AlertDialog) this.unblockDialog$delegate.getValue()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BlockedContactClickListener(contact, this));
        AlertDialog unblockDialog = (AlertDialog) this.unblockDialog$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(unblockDialog, "<get-unblockDialog>(...)");
        UiHelpers.setVisible(unblockDialog, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Both dialogs are created here, before any show call, so getButton(BUTTON_POSITIVE) in
        // the show methods returns a button instead of null. The row icon is then set to the
        // blocked-contact drawable, made visible, and routed to the provider built with selector
        // 2.
        super.onCreate(bundle);
        ((AlertDialog) this.deleteDialog$delegate.getValue()).create();
        ((AlertDialog) this.unblockDialog$delegate.getValue()).create();
        createViewModel().itemIconRes = R.drawable.ic_blocked_contact_24;
        createViewModel().setIconVisible(true);
        createViewModel().onIconClick = new BlockedListProvider(this, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View onCreateView = super.onCreateView(inflater, viewGroup, bundle);
        // The item click handler is assigned after super.onCreateView has built the list, and it
        // is assigned again each time the view is recreated.
        createViewModel().onItemClick = new SwitchCallback(14, this);
        return onCreateView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // With the view lifecycle and RESUMED, the menu items are present only while the view is
        // resumed and are removed for good when the view is destroyed.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public String getEmptySubtitle() {
        return "";
    }

    @Override
    public String getEmptyTitle() {
        String string = requireContext().getString(R.string.contacts_blocked_list_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public Integer getEmptyIconRes() {
        return Integer.valueOf(this.iconRes);
    }

    @Override
    public BaseStateViewModel getSearchState() {
        // The search state and the list state are the same cached view model object.
        return createViewModel();
    }

    @Override
    public BlockedContactsViewModel createViewModel() {
        return (BlockedContactsViewModel) this.listDelegate$delegate.getValue();
    }

    @Override
    public boolean isRefreshEnabled() {
        // selectionEnabled is a final true, so isRefreshEnabled always returns true.
        return this.selectionEnabled;
    }

    @Override
    public PagingAdapter getAdapter() {
        return (ContactListAdapter) this.presenterDelegate$delegate.getValue();
    }
}
