/*
 * Shows a searchable, paged list of messages filtered by a status code taken from the navigation
 * arguments. The adapter, the search view model and the arguments are each created lazily on first
 * access, and getSearchState, createViewModel and getSearchViewModel all return the one
 * SearchMessagesViewModel held by lazyPresenter. onCreateView installs an item click handler on
 * that view model, onResume sets the toolbar title from the status, and onViewCreated adds a menu
 * provider bound to the view lifecycle.
 */
package com.obbefen.app.messages.session_messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavArgsLazy;

import androidx.lifecycle.LifecycleOwnerKt;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;
import app.preview.FragmentArgumentsLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.list.PagingAdapter;
import app.chat.ui.FragmentMenuProvider;
import app.fragments.DispatchLambda;
import app.fragments.LifecycleLaunchCoroutine;
import app.fragments.SearchMessagesInitializer;
import app.fragments.SearchMessagesViewModel;
import app.fragments.SessionMessageItemBinder;
import app.fragments.SessionMessagesFragmentArgs;
import util.UiHelpers;

import com.obbefen.app.core.entity.MessageStatus;
import com.obbefen.app.messages.MessageUiState;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

public final class SessionMessagesFragment extends BaseSearchFragment<MessageUiState> {
   public static final int STABLE;
   public final Lazy lazyBinding;
   public final Lazy lazyPresenter;
   public final FragmentMenuProvider menuProvider;
   public String pendingQuery;
   public SearchView searchView;
   /**
    * Holds SessionMessagesFragmentArgs, parsed from the fragment's arguments on the first getValue
    * call rather than at construction.
    */
   public final NavArgsLazy stateViewModel;
   public MenuItem searchMenuItem;

   static {
      STABLE = 0;
   }

   public SessionMessagesFragment() {
      this.stateViewModel = new NavArgsLazy(
         Reflection.getOrCreateKotlinClass(SessionMessagesFragmentArgs.class), new FragmentArgumentsLambda(this, 9)
      );
      SearchMessagesInitializer factorySupplier = new SearchMessagesInitializer(this, 0);
      this.lazyBinding = LazyKt.lazy(factorySupplier);
      factorySupplier = new SearchMessagesInitializer(this, 1);
      this.lazyPresenter = LazyKt.lazy(factorySupplier);
      this.menuProvider = new FragmentMenuProvider(this, 27);
      // Launched from the constructor in the fragment's lifecycle scope, so the coroutine starts
      // before any view exists and is cancelled when the fragment is destroyed.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleLaunchCoroutine(this, null));
   }

   @Override
   public final PagingAdapter getAdapter() {
      return (SessionMessageItemBinder)this.lazyBinding.getValue();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      // Runs after super.onCreateView on every view creation, so each new view replaces any
      // handler set earlier on the same view model.
      this.getSearchViewModel().onItemClick = new DispatchLambda(0, this);
      return view;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // An unknown status code gives null from findStatusByCode, and the toolbar title is then
      // left as it was.
      MessageStatus status = MessageStatus.Companion.findStatusByCode(((SessionMessagesFragmentArgs)this.stateViewModel.getValue()).status);
      if (status != null) {
         Toolbar toolbar = UiHelpers.findToolbar(this);
         if (toolbar != null) {
            toolbar.setTitle(status.getStatusLabel().getLabel());
         }
      }
   }

   @Override
   public final BaseStateViewModel getSearchState() {
      return (BaseStateViewModel)this.getSearchViewModel();
   }

   @Override
   public final SearchMessagesViewModel createViewModel() {
      return this.getSearchViewModel();
   }

   public final SearchMessagesViewModel getSearchViewModel() {
      return (SearchMessagesViewModel)this.lazyPresenter.getValue();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ComponentActivity activity = this.requireActivity();
      LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
      // Binding the provider to the view lifecycle owner with RESUMED shows the menu only while
      // resumed and removes it when the view is destroyed, so repeated view creation does not
      // stack providers.
      activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED);
   }
}
