/*
 * Shows the paged, searchable list of unsubscribed contacts, with selection and a dialog that
 * explains why a number was unsubscribed. The adapter, view model and both dialogs are lazies
 * built from UnsubsLambda with different indices and created on first access. createViewModel and
 * getSearchState return the same view model, and its selection state drives the toolbar subtitle.
 * Loading starts in a coroutine launched from the constructor.
 */
package com.obbefen.app.contacts_lists.contacts.unsubs;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.appcompat.app.AlertDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import app.contacts.ContactsMenuProvider;
import app.list.PagingAdapter;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;
import app.unsubs.UnsubContactAdapter;
import app.unsubs.UnsubContactHandler;
import app.unsubs.UnsubReasonParser;
import app.unsubs.UnsubsLambda;
import app.unsubs.UnsubsLoadCoroutine;
import app.unsubs.UnsubsViewModel;

import com.obbefen.app.core.entity.Contact;


import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;


import obbefen.com.textmagicmessenger.R;



public final class UnsubsListFragment extends BaseSearchFragment<Contact> {
    public static final int initialState;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public String searchQuery;
    /**
     * Returned by isRefreshEnabled and never changed, so refresh is always enabled for this list.
     */
    public final boolean searchEnabled = true;
    public final Lazy reasonDialogLazy = LazyKt.lazy(new UnsubsLambda(this, 1));
    public final Lazy dialogLazy = LazyKt.lazy(new UnsubsLambda(this, 2));
    public final Lazy adapterLazy = LazyKt.lazy(new UnsubsLambda(this, 0));
    public final Lazy viewModelLazy = LazyKt.lazy(new UnsubsLambda(this, 3));
    public final int iconRes = R.drawable.ic_unsubscribe_48;
    public final ContactsMenuProvider menuProvider = new ContactsMenuProvider(this, 12);

    static {
        initialState = 0;
    }

    public UnsubsListFragment() {
        // Runs in the fragment's lifecycle scope, not the view's, so it keeps going across view
        // recreation and is cancelled only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnsubsLoadCoroutine(this, null));
    }

    @Override
    public final PagingAdapter getAdapter() {
        return (UnsubContactAdapter) this.adapterLazy.getValue();
    }

    @Override
    public final Integer getEmptyIconRes() {
        return this.iconRes;
    }

    @Override
    public final String getEmptySubtitle() {
        return "";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the progress indicator up front and builds the dialog with create() without
        // showing it.
        createViewModel().setProgressVisible(false);
        ((AlertDialog) this.dialogLazy.getValue()).create();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Item clicks go to UnsubContactHandler. It is assigned on every view creation, after the
        // base class has built the view.
        createViewModel().onItemClick = new UnsubContactHandler(this, 1);
        return view;
    }

    @Override
    public final String getEmptyTitle() {
        String string = requireContext().getString(R.string.contacts_unsubscribed_list_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final BaseStateViewModel getSearchState() {
        return createViewModel();
    }

    @Override
    public final boolean isRefreshEnabled() {
        return this.searchEnabled;
    }

    @Override
    public final UnsubsViewModel createViewModel() {
        return (UnsubsViewModel) this.viewModelLazy.getValue();
    }

    public final void showReasonDialog(String code, String message) {
        UnsubReason.Companion.getClass();
        // When the parser returns null for an unrecognised code, no dialog is shown.
        UnsubReason unsubReason = UnsubReasonParser.fromCode(code);
        if (unsubReason != null) {
            // A message from the caller takes priority. With a null message the reason's fixed
            // sentence is used; for STOP that is "STOP request received from this number."
            String text = message == null ? unsubReason.explain() : message;
            Lazy reasonDialog = this.reasonDialogLazy;
            ((AlertDialog) reasonDialog.getValue()).setMessage(text);
            AlertDialog dialog = (AlertDialog) reasonDialog.getValue();
            Intrinsics.checkNotNullExpressionValue(dialog, "<get-reasonDialog>(...)");
            UiHelpers.setVisible(dialog, true);
        }
    }

    public final void updateSubtitle() {
        // Each later check overrides the one before it. With 3 items picked, the subtitle is the
        // selected_num text for 3; allSelected replaces that with selected_all; and when no
        // selection is in progress it becomes null, which clears the subtitle.
        String subTitle = getString(R.string.selected_num, Integer.valueOf(createViewModel().itemMap.size()));
        if (createViewModel().allSelected) {
            subTitle = getString(R.string.selected_all);
        }
        if (!createViewModel().isSelecting()) {
            subTitle = null;
        }
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Tied to the view lifecycle and shown only while RESUMED, so the menu is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
