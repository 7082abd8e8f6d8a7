package com.obbefen.app.contacts_lists.contacts.select;

import app.callbacks.FactoryDispatcher;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.chat.ui.FragmentMenuProvider;

import com.google.android.material.datepicker.r_2;

import app.chats.pager.ChatsPagerAdapter;

import scope.BindingAdapters;

import lazy.SynchronizedLazy;

import bundles.CursorUtil;

import obbefen.com.textmagicmessenger.R;

import app.notifications.KtUtils;

import app.contacts4.ContactsViewModel;

import coroutines.CoroutineBuildersKt;

import app.contacts.select.SelectMyContactsLifecycleTask;

import app.location.observers.SelectableViewModel;

import app.pager.PagerFragment;

import app.databinding.MainBinding;

import items.IntItems;

/**
 * Single-page pager for picking contacts, with tabs hidden. The preselection comes from the
 * arguments.
 */
public final class SelectMyContactsFragment extends PagerFragment {
    public static final int DEFAULT_ID;
    public int[] selectedItems;
    public String title;
    public SearchView searchView;
    public MenuItem searchItem;
    public final SynchronizedLazy viewModel;
    public String requestKey;
    public final FragmentMenuProvider menuProvider;

    static {
        DEFAULT_ID = 0;
    }

    public SelectMyContactsFragment() {
        FactoryDispatcher viewModelProvider = new FactoryDispatcher(21, this);
        viewModel = new SynchronizedLazy(viewModelProvider);
        // Default key, used when the arguments carry no "request_key".
        requestKey = "SelectMyContactsFragment";
        menuProvider = new FragmentMenuProvider(this, 11);
        // Launched in the fragment's lifecycle scope, so it keeps running across view recreation.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(this), null, 0, new SelectMyContactsLifecycleTask(this, null), 3);
    }

    public static final void updateAddButton(SelectMyContactsFragment fragment) {
        String quantityString = fragment.getResources()
                .getQuantityString(R.plurals.add_num_contacts_to_list, fragment.getViewModel().itemMap.size(),
                KtUtils.formatNumber(fragment.getViewModel().itemMap.size()));
        KtUtils.checkNotNullExpressionValue("getQuantityString(...)", quantityString);
        // The button is enabled only when at least one contact is selected. The count also picks
        // the plural form, for example 1 versus 5.
        fragment.updateSelection(quantityString, fragment.getViewModel().itemMap.size() > 0);
    }

    public static final void updateToolbar(SelectMyContactsFragment fragment) {
        String string = fragment.getString(R.string.selected_num, KtUtils.formatNumber(fragment.getViewModel().itemMap.size()));
        KtUtils.checkNotNullExpressionValue("getString(...)", string);
        String currentTitle = fragment.title;
        // The title is replaced only by a non-empty extra_title. The subtitle is always updated.
        if (currentTitle != null && currentTitle.length() != 0) {
            Toolbar toolbar = KtUtils.findToolbar(fragment);
            if (toolbar != null) {
                toolbar.setTitle(fragment.title);
            }
        }
        Toolbar toolbar = KtUtils.findToolbar(fragment);
        if (toolbar != null) {
            toolbar.setSubtitle(string);
        }
    }

    @Override
    public final boolean isTabsVisible() {
        return false;
    }

    @Override
    public final ChatsPagerAdapter createAdapter() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        KtUtils.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        // The adapter uses the view's lifecycle, so it must be created after the view exists.
        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 3);
    }

    @Override
    public final int getStartPosition() {
        BaseBundle arguments = getArguments();
        // Missing arguments fall back to an empty bundle, giving page 0.
        return (arguments == null ? CursorUtil.emptyBundle() : arguments).getInt("page", 0);
    }

    @Override
    public final int getPageTitle(int i) {
        // Every position shares the same title.
        return R.string.contacts_lists;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        String string = (arguments == null ? CursorUtil.emptyBundle() : arguments).getString("request_key", "SelectMyContactsFragment");
        KtUtils.checkNotNullExpressionValue("getString(...)", string);
        requestKey = string;
        BaseBundle itemArguments = getArguments();
        int[] intArray = (itemArguments == null ? CursorUtil.emptyBundle() : itemArguments).getIntArray("preselect_items");
        // A missing "preselect_items" becomes an empty array, so the null check below cannot fire.
        this.selectedItems = intArray == null ? new int[0] : intArray;
        BaseBundle titleArguments = getArguments();
        title = (titleArguments == null ? CursorUtil.emptyBundle() : titleArguments).getString("extra_title");
        SelectableViewModel selectableViewModel = getViewModel();
        int[] items = this.selectedItems;
        if (items == null) {
            KtUtils.throwUndefinedVariable("selectedItems");
            throw null;
        }
        // The preselection reaches the view model before any view is created.
        selectableViewModel.setItems(new IntItems(items));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        KtUtils.checkParameter("inflater", inflater);
        // The parent's progress indicator and new-message icon are hidden before the pager view is
        // built.
        getParentViewModel().setProgressVisible(false);
        getParentViewModel().setNewMessageIcon(false);
        View view = super.onCreateView(inflater, group, bundle);
        MainBinding mainBinding = this.binding;
        KtUtils.checkNotNull(mainBinding);
        r_2 clickListener = new r_2(4, this);
        mainBinding.actionButton.setOnClickListener(clickListener);
        return view;
    }

    public final ContactsViewModel getViewModel() {
        return (ContactsViewModel) viewModel.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        KtUtils.checkParameter("view", view);
        super.onViewCreated(view, bundle);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        activity.addMenuProvider(menuProvider, viewLifecycleOwner, state);
    }
}
