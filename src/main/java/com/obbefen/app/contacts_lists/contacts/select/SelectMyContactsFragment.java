/*
 * Lets the user pick contacts on a pager screen and delivers the picks as a fragment result.
 * onCreate reads the request key, preselected ids and title from the arguments, each with a
 * fallback, and seeds the view model's selection with the ids. The view model's itemMap holds the
 * current picks. updateAddButton and updateToolbar turn its size into button and toolbar text, and
 * sendSelection encodes the Contact values, posts them under the request key and leaves the
 * screen. A coroutine started in the constructor runs in the fragment lifecycle scope.
 */
package com.obbefen.app.contacts_lists.contacts.select;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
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

import app.contacts.ContactsMenuProvider;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import app.auth2.AppServices;
import com.obbefen.app.core.entity.Contact;
import kotlin.Pair;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.chats.pager.ChatsPagerAdapter;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;



import obbefen.com.textmagicmessenger.R;


import app.contacts4.ContactsViewModel;


import app.contacts.select.SelectMyContactsLifecycleTask;

import app.location.observers.SelectableViewModel;

import app.pager.PagerFragment;

import app.databinding.MainBinding;

import kotlin.collections.ArraysKt;

public final class SelectMyContactsFragment extends PagerFragment {
    public static final int DEFAULT_ID;
    /**
     * Ids from preselect_items, or an empty array when that argument is absent.
     */
    public int[] selectedItems;
    /**
     * Optional, from extra_title; when it is null or empty the toolbar title is left alone.
     */
    public String title;
    public SearchView searchView;
    public MenuItem searchItem;
    public final Lazy viewModel;
    /**
     * Key the result is posted under; it stays the class name unless request_key overrides it in
     * onCreate.
     */
    public String requestKey;
    public final ContactsMenuProvider menuProvider;

    static {
        DEFAULT_ID = 0;
    }

    public SelectMyContactsFragment() {
        FactoryDispatcher viewModelProvider = new FactoryDispatcher(21, this);
        viewModel = LazyKt.lazy(viewModelProvider);
        requestKey = "SelectMyContactsFragment";
        menuProvider = new ContactsMenuProvider(this, 11);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectMyContactsLifecycleTask(this, null));
    }

    public static final void updateAddButton(SelectMyContactsFragment fragment) {
        // The count picks the plural form and fills its placeholder, and the flag passed on is
        // true only when at least one contact is picked. Example: 3 picks give the plural text for
        // 3 and true; 0 picks give the text for 0 and false.
        String quantityString = fragment.getResources()
                .getQuantityString(R.plurals.add_num_contacts_to_list, fragment.getViewModel().itemMap.size(),
                Integer.valueOf(fragment.getViewModel().itemMap.size()));
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        fragment.updateSelection(quantityString, fragment.getViewModel().itemMap.size() > 0);
    }

    public static final void updateToolbar(SelectMyContactsFragment fragment) {
        String string = fragment.getString(R.string.selected_num, Integer.valueOf(fragment.getViewModel().itemMap.size()));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String currentTitle = fragment.title;
        // The title is set only when extra_title was given and is non-empty, but the subtitle is
        // refreshed with the pick count every time.
        if (currentTitle != null && currentTitle.length() != 0) {
            Toolbar toolbar = UiHelpers.findToolbar(fragment);
            if (toolbar != null) {
                toolbar.setTitle(fragment.title);
            }
        }
        Toolbar toolbar = UiHelpers.findToolbar(fragment);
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
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        // Uses the view lifecycle, so the adapter can only be created once the view exists, and
        // its pages follow that lifecycle.
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 3);
    }

    @Override
    public final int getStartPosition() {
        BaseBundle arguments = getArguments();
        // Missing arguments fall back to an empty bundle, so the start page is 0 when no page is
        // given.
        return (arguments == null ? BundleKt.bundleOf() : arguments).getInt("page", 0);
    }

    @Override
    public final int getPageTitle(int i) {
        // The same title is returned for every position.
        return R.string.contacts_lists;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        // Each argument read below handles missing arguments the same way.
        String string = (arguments == null ? BundleKt.bundleOf() : arguments).getString("request_key", "SelectMyContactsFragment");
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        requestKey = string;
        BaseBundle itemArguments = getArguments();
        int[] intArray = (itemArguments == null ? BundleKt.bundleOf() : itemArguments).getIntArray("preselect_items");
        this.selectedItems = intArray == null ? new int[0] : intArray;
        BaseBundle titleArguments = getArguments();
        title = (titleArguments == null ? BundleKt.bundleOf() : titleArguments).getString("extra_title");
        SelectableViewModel selectableViewModel = getViewModel();
        int[] items = this.selectedItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedItems");
            throw null;
        }
        // The view model's selection starts from the preselected ids.
        selectableViewModel.setItems(ArraysKt.toList(items));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Both flags are switched off before the base class builds the view.
        createViewModel().setProgressVisible(false);
        createViewModel().setNewMessageIcon(false);
        View view = super.onCreateView(inflater, group, bundle);
        MainBinding mainBinding = this.binding;
        Intrinsics.checkNotNull(mainBinding);
        // The base class sets binding during super.onCreateView, so the button exists here, and
        // tapping it sends the selection.
        mainBinding.button.setOnClickListener(v -> sendSelection());
        return view;
    }

    /** Returns the picked contacts to the asking screen (as JSON under "extra_data") and closes. */
    public final void sendSelection() {
        // Only Contact instances among the picked values are encoded; any other values in itemMap
        // are dropped.
        String data = AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(Contact.Companion.serializer()),
                kotlin.collections.CollectionsKt.filterIsInstance(getViewModel().itemMap.values(), Contact.class));
        // Posted on the activity's fragment manager, so the receiving screen must listen there
        // under the same request key.
        requireActivity().getSupportFragmentManager().setFragmentResult(this.requestKey, BundleKt.bundleOf(new Pair("extra_data", data)));
        // The back stack is popped after the result is posted, so the result is already waiting
        // when the previous screen returns.
        NavHostFragment.findNavController(this).popBackStack();
    }

    public final ContactsViewModel getViewModel() {
        return (ContactsViewModel) viewModel.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu is tied to the view lifecycle and shown only while the view is resumed.
        activity.addMenuProvider(menuProvider, viewLifecycleOwner, state);
    }
}
