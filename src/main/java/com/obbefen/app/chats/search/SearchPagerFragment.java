/*
 * Hosts a pager whose page 0 shows chat results and whose other pages show message results. Each
 * page is backed by its own ChatsViewModel delegate, built lazily on first use. Every per-page
 * accessor picks its delegate from the pager's current item, so the subtitle, menu visibility and
 * menu actions follow the page on screen. The delegate's selection state drives the toolbar
 * subtitle and which menu items show; this is refreshed through setSelectMode, refreshSelection
 * and invalidateOptionsMenu. The query text is copied into searchQuery before a menu rebuild or
 * navigation and written back in onCreateMenu, and openChat turns a tapped result into navigation
 * to that chat.
 */
package com.obbefen.app.chats.search;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import search.actions.SearchPageCallback;

import app.chat.ChatItemState;
import app.chat.ChatsViewModel;

import app.chat.ui.FragmentMenuProvider;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.TimeFormat;

import app.auth2.DateDefaults;
import app.auth2.SelectionMode;

import java.util.Calendar;
import java.util.Locale;

import androidx.lifecycle.LifecycleOwnerKt;

import search.actions.ToChatArgs;
import search.actions.SearchResultConsumer;
import search.actions.SearchStateCollector;
import search.actions.SearchTabFactory;

import kotlin.Lazy;

import androidx.navigation.NavDirections;
import androidx.navigation.NavController;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

import app.chat.ChatTexts;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

import org.threeten.bp.format.DateTimeFormatter;

import kotlinx.coroutines.BuildersKt;

import app.pager.PagerFragment;

import app.chats.pager.ToChatAction;
import app.chats.pager.ChatsPagerAdapter;

public final class SearchPagerFragment extends PagerFragment implements androidx.core.view.MenuProvider {
   public static final int DEFAULT_FLAGS = 0;
   public static final int DEFAULT_PAGE;
   /**
    * Last query read from searchView, or null if no search view existed at that moment;
    * refreshSelection and openChat store it, and onCreateMenu puts it back into the new field.
    */
   public CharSequence searchQuery;
   /**
    * Both are set in onCreateMenu and stay null until the menu is first created, which is why
    * readers null-check searchView.
    */
   public SearchView searchView;
   public MenuItem searchMenuItem;
   /**
    * Kotlin lazy holders: each delegate is built by its SearchTabFactory the first time its getter
    * calls getValue, and that same instance is returned afterwards.
    */
   public final Lazy chatsDelegate$delegate;
   public final Lazy messagesDelegate$delegate;
   public final SearchPageCallback pageCallback;

   static {
      DEFAULT_PAGE = 0;
   }

   public SearchPagerFragment() {
      SearchTabFactory factory = new SearchTabFactory(this, 2);
      this.chatsDelegate$delegate = kotlin.LazyKt.lazy(factory);
      factory = new SearchTabFactory(this, 0);
      this.messagesDelegate$delegate = kotlin.LazyKt.lazy(factory);
      // Launched from the constructor on the fragment's lifecycleScope rather than a view scope,
      // so the collector keeps running across view recreation and is cancelled only when the
      // fragment itself is destroyed.
      kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SearchStateCollector(this));
      // One callback instance is kept so onStop can unregister exactly the object that onStart
      // registered.
      this.pageCallback = new SearchPageCallback(3, this);
   }

   /**
    * Uses the same page-to-delegate choice as getCurrentDelegate; onPrepareMenu calls it to decide
    * whether the selection actions show.
    */
   public static final boolean hasSelection(SearchPagerFragment fragment) {
      ChatsViewModel currentDelegate = fragment.getPager().getCurrentItem() == 0 ? fragment.getChatsDelegate() : fragment.getMessagesDelegate();
      return currentDelegate.isSelecting();
   }

   /**
    * Refreshes the subtitle and saves the current query so a menu rebuild can restore it. Only
    * while the delegate is selecting does it ask the activity to rebuild the options menu, which
    * runs onCreateMenu and onPrepareMenu again.
    */
   public static final void refreshSelection(SearchPagerFragment fragment) {
      fragment.updateSubtitle();
      SearchView searchView = fragment.searchView;
      CharSequence query = searchView != null ? searchView.getQuery() : null;
      fragment.searchQuery = query;
      ChatsViewModel delegate = fragment.getCurrentDelegate();
      if (delegate.isSelecting()) {
         fragment.requireActivity().invalidateOptionsMenu();
      }

   }

   public final void updateSubtitle() {
      // The count is the length of getItemIds() on the current delegate, formatted with
      // ChatTexts.formatCount. For 3 ids the subtitle is selected_num with that formatted 3,
      // replaced by selected_all when the delegate's allSelected flag is set.
      int count = this.getCurrentDelegate().getItemIds().length;
      String subtitle = this.getString(R.string.selected_num, ChatTexts.formatCount(count));
      ChatsViewModel delegate = this.getCurrentDelegate();
      if (delegate.allSelected) {
         subtitle = this.getString(R.string.selected_all);
      }

      ChatsViewModel current = this.getCurrentDelegate();
      String str;
      // Outside selection the subtitle is set to null, which clears it from the toolbar.
      if (!current.isSelecting()) {
         str = null;
      } else {
         str = subtitle;
      }

      Toolbar toolbar = ChatTexts.findToolbar(this);
      // If no toolbar is found, the subtitle is not updated at all.
      if (toolbar != null) {
         toolbar.setSubtitle(str);
      }

   }

   @Override
   public final ChatsPagerAdapter createAdapter() {
      FragmentManager childFragmentManager = this.getChildFragmentManager();
      // The adapter is tied to the view lifecycle, so createAdapter must run only once the view
      // exists; getViewLifecycleOwner throws before that.
      Lifecycle lifecycle = this.getViewLifecycleOwner().getLifecycle();
      return new ChatsPagerAdapter(childFragmentManager, lifecycle, 1);
   }

   @Override
   public final int getStartPosition() {
      // Missing arguments are replaced by an empty Bundle, so a fragment opened without a page
      // argument starts on page 0, the chats page.
      BaseBundle arguments = this.getArguments();
      if (arguments == null) {
         arguments = new Bundle();
      }

      return arguments.getInt("page", 0);
   }

   @Override
   public final int getPageTitle(int position) {
      int title;
      // Page 0 gets the chats title; every other position gets the messages title.
      if (position == 0) {
         title = R.string.chats_title;
      } else {
         title = R.string.chats_messages;
      }

      return title;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      BaseBundle arguments = this.getArguments();
      if (arguments == null) {
         arguments = new Bundle();
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      // The shared progress indicator is hidden for the whole search screen.
      this.createViewModel().setProgressVisible(false);
      ChatsViewModel delegate = this.getChatsDelegate();
      // Click handlers are attached on every view creation, replacing any from an earlier view:
      // consumer 0 goes on the chats delegate and consumer 1 on the messages delegate.
      SearchResultConsumer consumer = new SearchResultConsumer(this, 0);
      delegate.onItemClick = consumer;
      delegate = this.getMessagesDelegate();
      consumer = new SearchResultConsumer(this, 1);
      delegate.onItemClick = consumer;
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 3);
      // Because it is registered against the view lifecycle at RESUMED, the menu exists only while
      // the view is resumed and is removed automatically when the view is destroyed.
      this.requireActivity().addMenuProvider(menuProvider, this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
   }

   @Override
   public final void setSelectMode(SelectionMode selectMode) {
      // The subtitle and menu are refreshed after super has applied the mode, so both read the new
      // selection state.
      super.setSelectMode(selectMode);
      this.updateSubtitle();
      this.requireActivity().invalidateOptionsMenu();
   }

   public final ChatsViewModel getMessagesDelegate() {
      return (ChatsViewModel) this.messagesDelegate$delegate.getValue();
   }

   public final ChatsViewModel getChatsDelegate() {
      return (ChatsViewModel) this.chatsDelegate$delegate.getValue();
   }

   public final int getSelectedCount() {
      // Counts the itemMap entries of the current page's delegate, whereas updateSubtitle counts
      // getItemIds().
      return (this.getPager().getCurrentItem() == 0 ? this.getChatsDelegate() : this.getMessagesDelegate()).itemMap.size();
   }

   public final ChatsViewModel getCurrentDelegate() {
      return this.getPager().getCurrentItem() == 0 ? this.getChatsDelegate() : this.getMessagesDelegate();
   }

   public final boolean isAllSelected() {
      return (this.getPager().getCurrentItem() == 0 ? this.getChatsDelegate() : this.getMessagesDelegate()).allSelected;
   }

   /**
    * With withTimestamps false, -1 is passed for both times. With true, it passes the chat's
    * parsed updatedAt and the current time, each turned into a picked day.
    */
   public final void openChat(ChatItemState item, boolean withTimestamps) {
      SearchView searchView = this.searchView;
      this.searchQuery = searchView != null ? searchView.getQuery() : null;
      Integer originalId = item.chat.getOriginalId();
      Chat chat = item.chat;
      // The original id wins when present: a chat with original id 42 and id 7 opens chat 42.
      int chatId = originalId != null ? originalId.intValue() : chat.getId();
      long updatedAtMillis;
      if (withTimestamps) {
         TimeFormat timeFormat = DateDefaults.timeFormat;
         String updatedAt = chat.getUpdatedAt();
         // A null or empty updatedAt skips parsing and yields -1.
         if (updatedAt != null && updatedAt.length() != 0) {
            try {
               // the server time is read as UTC and converted to epoch millis
               LocalDateTime dateTime = (LocalDateTime) DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][X]")
                     .withLocale(Locale.US).parse(updatedAt, LocalDateTime.FROM);
               // The pattern accepts an optional offset, but parsing into LocalDateTime drops it,
               // so the wall-clock time in the text is taken as UTC whatever offset it carried.
               ZoneOffset utc = ZoneOffset.UTC;
               OffsetDateTime offsetDateTime = OffsetDateTime.of(dateTime, utc);
               LocalDateTime localDateTime = offsetDateTime.toLocalDateTime();
               // Epoch seconds at the UTC offset plus the nanosecond part give the instant, which
               // toEpochMilli truncates to milliseconds.
               updatedAtMillis = Instant.ofEpochSecond(localDateTime.toEpochSecond(offsetDateTime.getOffset()),
                     localDateTime.getNano()).toEpochMilli();
            } catch (Exception e) {
               // Any parse failure is logged and becomes -1, so the tap still opens the chat.
               Log.w("MyDateTime", "toMillis(" + updatedAt + ")", e);
               updatedAtMillis = -1L;
            }
         } else {
            updatedAtMillis = -1L;
         }
      } else {
         updatedAtMillis = -1L;
      }

      long timeInMillis;
      if (withTimestamps) {
         // Current time taken from a default-zone Calendar.
         timeInMillis = Calendar.getInstance().getTimeInMillis();
      } else {
         timeInMillis = -1L;
      }
      // When withTimestamps is true, an updatedAt that was empty or failed to parse still reaches
      // toPickedDay as -1.
      if (withTimestamps) {
         // The chat reads its period as the date pickers give days: the message's day and today, in the app's zone.
         updatedAtMillis = app.recipients.AppContainer.toPickedDay(updatedAtMillis);
         timeInMillis = app.recipients.AppContainer.toPickedDay(timeInMillis);
      }

      NavController navController = NavHostFragment.findNavController(this);
      NavDirections directions;
      switch (0) { // the search screen opens a chat through ToChatAction
         case 0:
            // The two trailing strings are passed empty.
            directions = new ToChatAction(chatId, updatedAtMillis, timeInMillis, "", "");
            break;
         default:
            directions = new ToChatArgs(chatId, updatedAtMillis, timeInMillis, "", "");
            break;
      }

      navController.navigate(directions);
   }

   @Override
   public final void onStart() {
      super.onStart();
      // The page callback is active only between onStart and onStop; these two calls must stay
      // paired so the pager does not keep a callback from a stopped fragment.
      this.getPager().registerOnPageChangeCallback(this.pageCallback);
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.getPager().unregisterOnPageChangeCallback(this.pageCallback);
   }

   /** The query field, expanded while the screen shows; while results are selected, their actions. */
   @Override
   public final void onCreateMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
      menuInflater.inflate(R.menu.search_chats, menu);
      // The menu item and its view are looked up fresh on every menu creation, replacing the
      // references held from the previous menu.
      this.searchMenuItem = menu.findItem(R.id.search_chats_action_search);
      this.searchMenuItem.setOnActionExpandListener(new search.actions.MenuExpandListener(this, 0));
      this.searchView = (SearchView) this.searchMenuItem.getActionView();
      // Expanding at once keeps the query field open whenever the menu is shown.
      this.searchMenuItem.expandActionView();
      // The listener comes first: the query restored here (kept by refreshSelection when the page changed and the menu
      // was rebuilt, which emptied the old field) reaches the page now shown.
      this.searchView.setOnQueryTextListener(new app.chat.ui.SearchQueryListener(this, 1));
      this.searchView.setQuery(this.searchQuery, false);
   }

   @Override
   public final void onPrepareMenu(android.view.Menu menu) {
      // The four selection actions share one flag: all are visible while the current page's
      // delegate is selecting and all are hidden otherwise.
      boolean selecting = hasSelection(this);
      menu.findItem(R.id.search_chats_action_select_all).setVisible(selecting);
      menu.findItem(R.id.search_chats_action_read).setVisible(selecting);
      menu.findItem(R.id.search_chats_action_close).setVisible(selecting);
      menu.findItem(R.id.search_chats_action_delete).setVisible(selecting);
   }

   @Override
   public final boolean onMenuItemSelected(MenuItem menuItem) {
      int id = menuItem.getItemId();
      ChatsViewModel delegate = getCurrentDelegate();
      // Each selection action goes to the current page's delegate; the read item runs pinChats.
      if (id == R.id.search_chats_action_select_all) {
         delegate.toggleSelectAll();
      } else if (id == R.id.search_chats_action_read) {
         delegate.pinChats();
      } else if (id == R.id.search_chats_action_close) {
         delegate.closeAction.invoke();
      } else if (id == R.id.search_chats_action_delete) {
         delegate.deleteAction.invoke();
      } else {
         // Returning false leaves ids not listed here to other menu providers.
         return false;
      }
      return true;
   }

   /** A message of a page's view model (an action's result or error) is shown to the user. */
   public final void handleSearchEvent(com.obbefen.app.core.entity.CoreMessage message) {
      // requireContext throws if the fragment is no longer attached, so this must run while it is
      // attached.
      util.UiHelpers.showError(this, message.text(requireContext()));
   }
}
