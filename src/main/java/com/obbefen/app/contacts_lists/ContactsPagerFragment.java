/*
 * Hosts a pager whose page 0 shows contact lists, backed by a ContactListsViewModel, and whose
 * other pages show contacts, backed by a ContactsViewModel; both are created lazily on first use.
 * Every per-page helper picks its delegate from the pager's current item, so counts, selection,
 * query hint, subtitle and the floating button icon follow the page on screen. setSelectMode ties
 * selection to the layout: the bottom navigation, its bottom padding and the progress indicator
 * show only in SelectionMode.OFF. The menu, the fragment-result listener and a collector coroutine
 * are registered in onViewCreated against the view lifecycle, while the page callback lives from
 * onStart to onStop.
 */
package com.obbefen.app.contacts_lists;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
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
import app.contacts.pager.ContactsPageCallback;

import app.contacts.ContactsMenuProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.contactlists.ContactListsViewModel;

import listeners.ResultHandler;

import app.contacts.pager.ToolbarAlphaRunnable;

import androidx.core.content.ContextCompat;

import app.chats.pager.ChatsPagerAdapter;

import kotlinx.coroutines.Dispatchers;
import androidx.core.os.BundleKt;
import androidx.core.view.ViewKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;

import app.contacts.pager.PaddingUpdater;
import app.contacts.pager.OwnContactsSender;
import app.contacts.pager.ListContactsSender;
import app.contacts.pager.ContactsPagerSupplier;
import app.contacts.pager.ContactSelectionHandler;
import app.contacts.pager.ViewLifecycleCollector;


import app.auth2.SelectionMode;

import app.databinding.MainBinding;


import app.contacts4.ContactsViewModel;


import app.pager.PagerFragment;

import obbefen.com.textmagicmessenger.R;


public final class ContactsPagerFragment extends PagerFragment {
   public static final int DEFAULT_PAGE;
   public SearchView searchView;
   public MenuItem searchMenuItem;
   public String queryText;
   /**
    * Lazy holders: each delegate is built by its ContactsPagerSupplier on the first getValue call
    * and reused afterwards.
    */
   public final Lazy listsDelegate$delegate;
   public final Lazy contactsDelegate$delegate;
   public final ContactsPageCallback pageCallback;
   /**
    * Key under which the activity's fragment manager delivers results to resultListener.
    */
   public final String resultKey;
   public final ResultHandler resultListener;
   /**
    * Kept as a field so that a single provider instance is registered in onViewCreated.
    */
   public final ContactsMenuProvider menuProvider;

   static {
      DEFAULT_PAGE = 0;
   }

   public ContactsPagerFragment() {
      // Supplier 1 builds the lists delegate and supplier 0 the contacts delegate. Supplier 2 is
      // used as the retry action in onCreate.
      ContactsPagerSupplier supplier = new ContactsPagerSupplier(this, 1);
      this.listsDelegate$delegate = LazyKt.lazy(supplier);
      supplier = new ContactsPagerSupplier(this, 0);
      this.contactsDelegate$delegate = LazyKt.lazy(supplier);
      // The page callback is created once so onStop can unregister the same instance that onStart
      // registered.
      this.pageCallback = new ContactsPageCallback(this);
      this.resultKey = "SelectListsFragment";
      this.resultListener = new ResultHandler(23, this);
      this.menuProvider = new ContactsMenuProvider(this, 4);
   }

   public static final int getTotalCount(ContactsPagerFragment fragment) {
      // Reads the current countState value from the current page's delegate; that value must be a
      // Number, since it is cast and unboxed with intValue().
      return ((Number) (fragment.getPager().getCurrentItem() == 0 ? fragment.getListsDelegate() : fragment.getContactsDelegate()).countState.getValue()).intValue();
   }

   public static final void sendSelection(ContactsPagerFragment fragment) {
      // Page 0 sends through ListContactsSender and any other page through OwnContactsSender. Both
      // run on the IO dispatcher in the fragment's lifecycleScope, so they are cancelled if the
      // fragment is destroyed.
      if (fragment.getPager().getCurrentItem() == 0) {
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ListContactsSender(fragment, null));
      } else {
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new OwnContactsSender(fragment, null));
      }
   }

   public static final void updateBottomPadding(ContactsPagerFragment fragment, boolean visible) {
      // When visible, the offset is the bottom_nav_height dimension truncated to whole pixels, so
      // 56.7 becomes 56; when hidden it is 0.
      int bottomOffset = visible ? (int) fragment.getResources().getDimension(R.dimen.bottom_nav_height) : 0;
      View view = fragment.getView();
      // With no view yet, or after it is gone, nothing is posted; otherwise the update runs later
      // on the view's UI thread rather than during this call.
      if (view != null) {
         view.post(new PaddingUpdater(fragment, view, bottomOffset, visible, 0));
      }
   }

   public static final void updateQueryHint(ContactsPagerFragment fragment) {
      // Page 0 gets the lists hint and every other page the contacts hint; a missing search view
      // skips the update.
      String hint = fragment.getString(fragment.getPager().getCurrentItem() == 0 ? R.string.contacts_lists_search_hint
            : R.string.contacts_mycontacts_search_hint);
      SearchView searchView = fragment.searchView;
      if (searchView != null) {
         searchView.setQueryHint(hint);
      }
   }

   public final boolean isAllSelected() {
      return (this.getPager().getCurrentItem() == 0 ? this.getListsDelegate() : this.getContactsDelegate()).allSelected;
   }

   public final boolean hasSelection() {
      return (this.getPager().getCurrentItem() == 0 ? this.getListsDelegate() : this.getContactsDelegate()).isSelecting();
   }

   /**
    * Only the delegate of the page on screen changes mode; the other page keeps its own.
    */
   public final void setCurrentPageSelectMode(SelectionMode selectMode) {
      (this.getPager().getCurrentItem() == 0 ? this.getListsDelegate() : this.getContactsDelegate()).setSelectionMode(selectMode);
   }

   /**
    * Same subtitle rule as the search screen. In addition, the subtitle fades to alpha 0 when
    * nothing is selected and back to 1 when something is.
    */
   public final void updateSubtitle() {
      // The count is the itemMap size formatted as a plain Integer. For 4 entries the subtitle is
      // selected_num with 4, replaced by selected_all when the delegate's allSelected flag is set.
      String subtitle = this.getString(R.string.selected_num, Integer.valueOf(this.getSelectedCount()));
      if (this.isAllSelected()) {
         subtitle = this.getString(R.string.selected_all);
      }

      String str;
      // Outside selection the subtitle is cleared with null.
      if (!this.hasSelection()) {
         str = null;
      } else {
         str = subtitle;
      }

      Toolbar toolbar = UiHelpers.findToolbar(this);
      if (toolbar != null) {
         toolbar.setSubtitle(str);
         // Alpha goes to 1 while selecting and to 0 otherwise; if no toolbar is found, neither the
         // subtitle nor the alpha changes.
         float alpha = this.hasSelection() ? 1.0F : 0.0F;
         UiHelpers.animateAlpha(toolbar, alpha);
      }

   }

   @Override
   public final ChatsPagerAdapter createAdapter() {
      FragmentManager childFragmentManager = this.getChildFragmentManager();
      Lifecycle lifecycle = this.getViewLifecycleOwner().getLifecycle();
      // The adapter is built against the view lifecycle, so this works only once the view exists.
      return new ChatsPagerAdapter(childFragmentManager, lifecycle, 2);
   }

   @Override
   public final int getStartPosition() {
      BaseBundle arguments = this.getArguments();
      if (arguments == null) {
         // bundleOf() with no pairs is an empty bundle, so a missing page argument starts on page
         // 0, the lists page.
         arguments = BundleKt.bundleOf();
      }

      return arguments.getInt("page", 0);
   }

   @Override
   public final int getPageTitle(int position) {
      int title;
      if (position == 0) {
         title = R.string.contacts_lists;
      } else {
         title = R.string.contacts_mycontacts;
      }

      return title;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Progress starts visible, and the add button runs supplier 2.
      this.createViewModel().setProgressVisible(true);
      this.createViewModel().retryAction = new ContactsPagerSupplier(this, 2);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      View rootView = view.getRootView();
      // Left, top and right padding copy the root view's. Bottom padding starts at the bottom
      // navigation height so content clears it, matching what setSelectMode uses for
      // SelectionMode.OFF.
      view.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), (int) view.getResources().getDimension(R.dimen.bottom_nav_height));
      // Listener 0 goes to the lists delegate and listener 1 to the contacts delegate; both are
      // replaced on each new view.
      this.getListsDelegate().selectionListener = new ContactSelectionHandler(this, 0);
      this.getContactsDelegate().selectionListener = new ContactSelectionHandler(this, 1);
      MainBinding binding = this.binding;
      // The floating button shows the add icon of the page the pager is currently on.
      Drawable icon = this.getPageIcon(this.getPager().getCurrentItem());
      binding.fab.setImageDrawable(icon);
      return view;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The subtitle and button icon are re-derived on every resume from the page and selection
      // state at that moment.
      this.updateSubtitle();
      MainBinding binding = this.binding;
      Drawable icon = this.getPageIcon(this.getPager().getCurrentItem());
      binding.fab.setImageDrawable(icon);
   }

   @Override
   public final void setSelectMode(SelectionMode selectMode) {
      super.setSelectMode(selectMode);
      // SelectionMode.OFF restores bottom padding equal to the navigation height and shows the
      // progress indicator and bottom navigation; any other mode sets the padding to 0 and hides
      // both.
      int bottomOffset = selectMode == SelectionMode.OFF ? (int) this.getResources().getDimension(R.dimen.bottom_nav_height) : 0;
      View view = this.getView();
      if (view != null) {
         view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset);
      }

      this.createViewModel().setProgressVisible(selectMode == SelectionMode.OFF);
      BottomNavigationView bottomNavigation = UiHelpers.findBottomNavigation(this);
      if (bottomNavigation != null) {
         boolean visible;
         if (selectMode == SelectionMode.OFF) {
            visible = true;
         } else {
            visible = false;
         }

         ViewKt.setVisible(bottomNavigation, visible);
      }

      // The subtitle and menu are refreshed last, after super has applied the new mode, so both
      // read it.
      this.updateSubtitle();
      this.requireActivity().invalidateOptionsMenu();
   }

   public final Drawable getPageIcon(int position) {
      int id;
      // Page 0 shows the add-list icon and every other page the add-contact icon.
      if (position == 0) {
         id = R.drawable.ic_add_list_26dp;
      } else {
         id = R.drawable.ic_add_contact_22;
      }

      Context context = this.requireContext();
      return ContextCompat.getDrawable(context, id);
   }

   public final ContactListsViewModel getListsDelegate() {
      return (ContactListsViewModel) this.listsDelegate$delegate.getValue();
   }

   public final ContactsViewModel getContactsDelegate() {
      return (ContactsViewModel) this.contactsDelegate$delegate.getValue();
   }

   public final int getSelectedCount() {
      return (this.getPager().getCurrentItem() == 0 ? this.getListsDelegate() : this.getContactsDelegate()).itemMap.size();
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Paired with onStop, so the page callback is registered only while the fragment is started.
      this.getPager().registerOnPageChangeCallback(this.pageCallback);
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.getPager().unregisterOnPageChangeCallback(this.pageCallback);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // After 300 ms the toolbar runs ToolbarAlphaRunnable; if no toolbar is found, this step is
      // skipped.
      View anchor = UiHelpers.findToolbar(this);
      if (anchor != null) {
         Runnable runnable = new ToolbarAlphaRunnable(this, anchor);
         anchor.postDelayed(runnable, 300L);
      }

      ComponentActivity activity = this.requireActivity();
      ContactsMenuProvider provider = this.menuProvider;
      LifecycleOwner owner = this.getViewLifecycleOwner();
      Lifecycle.State state = Lifecycle.State.RESUMED;
      // Registered at RESUMED against the view lifecycle, so the menu is shown only while the view
      // is resumed and is removed when the view is destroyed.
      activity.addMenuProvider(provider, owner, state);
      FragmentActivity fragmentActivity = this.getActivity();
      if (fragmentActivity != null) {
         FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
         if (supportFragmentManager != null) {
            // Listens on the activity's fragment manager under resultKey. Binding it to the view
            // lifecycle means results are delivered only while the view is at least started, and
            // the listener is cleared when the view is destroyed.
            supportFragmentManager.setFragmentResultListener(this.resultKey, this.getViewLifecycleOwner(), this.resultListener);
         }
      }

      LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
      // The collector runs in the view's lifecycleScope, so it is cancelled when the view is
      // destroyed and started again with each new view.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollector(this, null));
   }
}
