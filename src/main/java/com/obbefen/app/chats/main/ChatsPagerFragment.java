/*
 * Hosts a two-page pager of chats: page 0 is the open tab, and any other page is the closed tab.
 * Each tab has its own lazily created ChatsViewModel. Selection queries and most menu actions go
 * to the model of the page the pager currently shows, so swiping changes which selection the
 * toolbar and menu reflect. setSelectMode adjusts bottom padding, the bottom navigation bar, the
 * progress indicator and the subtitle, then invalidates the menu so onPrepareMenu recomputes item
 * visibility from the static helpers. onCreate must set status before canMarkAllRead runs, or that
 * helper throws.
 */
package com.obbefen.app.chats.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import app.chats.pager.PageChangeCallback;

import app.chat.ChatItemState;
import app.chat.ChatsViewModel;

import app.chat.ui.FragmentMenuProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obbefen.app.core.entity.Chat;

import app.auth2.SelectionMode;

import androidx.core.content.ContextCompat;

import app.chats.pager.ChatsPagerAdapter;
import app.chats.pager.ChatsTabFactory;
import app.chats.pager.ChatsPagerItemHandler;
import app.chats.pager.ChatsPagerStartJob;
import app.chats.pager.ToChatAction;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import app.databinding.MainBinding;


import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;
import app.chat.ChatTexts;

import kotlinx.coroutines.BuildersKt;

import app.pager.PagerFragment;

import search.actions.ToChatArgs;

public final class ChatsPagerFragment extends PagerFragment implements androidx.core.view.MenuProvider {
    /**
     * Pager index of the open-chats tab. Every per-tab lookup maps this index to the active model
     * and any other index to the closed one, so a third page would also resolve to the closed
     * model.
     */
    public final static int PAGE_ACTIVE = 0;
    /**
     * Created on first access, not with the fragment. onCreateView touches both models, so both
     * exist once the view is built.
     */
    public final Lazy activeModel = LazyKt.lazy(new ChatsTabFactory(this, 3));
    public final Lazy closedModel = LazyKt.lazy(new ChatsTabFactory(this, 0));
    /**
     * onCreate derives this from the "page" argument, not from the page on screen.
     */
    public String status;
    public final PageChangeCallback pageChangeCallback2 = new PageChangeCallback(2, this);
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 1);

    public ChatsPagerFragment() {
        // Starts ChatsPagerStartJob as soon as the fragment is constructed. The lifecycle scope
        // cancels it when the fragment is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatsPagerStartJob(this));
    }

    /**
     * Static form of isAllSelected: it reads the allSelected flag of the tab model on screen.
     */
    public static final boolean isSelectAllChecked(ChatsPagerFragment fragment) {
        return (fragment.getPager().getCurrentItem() == PAGE_ACTIVE ? fragment.getActiveModel() : fragment.getClosedModel()).allSelected;
    }

    public static final boolean hasUnreadChats(ChatsPagerFragment fragment) {
        // Scans every chat in the current tab, not only the selected ones.
        List currentList = (List)fragment.getCurrentTabModel().itemsFlow.getValue();
        // Whether some chat in the list has unread messages
        boolean anyUnread = false;
        Iterator it = currentList.iterator();
        while (it.hasNext()) {
            Integer counter = ((ChatItemState)it.next()).counter;
            if (counter != null && counter.intValue() > 0) {
                anyUnread = true;
                break;
            }
        }

        // Whether some chat in the list has no unread messages
        boolean anyRead = false;
        it = currentList.iterator();
        while (it.hasNext()) {
            Integer counter = ((ChatItemState)it.next()).counter;
            if (counter == null || counter.intValue() < 1) {
                anyRead = true;
                break;
            }
        }

        // Example: counters [0, null] give anyRead true and anyUnread false, so the result is
        // false unless all are selected. Counters [3, 0] are mixed and give true whenever
        // something is selected. An empty list leaves anyRead false, so any non-zero selection
        // returns true.
        boolean mixed = anyUnread && anyRead;
        // True when everything is selected. Otherwise it needs at least one selected chat and a
        // list that is not entirely free of unread messages.
        if (!fragment.isAllSelected() && (fragment.getSelectedCount() <= 0 || anyRead && !mixed)) {
            return false;
        } else {
            return true;
        }
    }

    public static final boolean shouldShowSelectAll(ChatsPagerFragment fragment) {
        // Counts pinned and unpinned chats in the current tab and compares each count with the
        // number selected. Which chats are selected is never checked.
        Iterable currentList = (List)fragment.getCurrentTabModel().itemsFlow.getValue();
        ArrayList unPin = new ArrayList<>();
        Iterator it = currentList.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (!((ChatItemState)item).pinned) {
                unPin.add(item);
            }
        }
        boolean isAll = unPin.size() == fragment.getSelectedCount();
        ArrayList pin = new ArrayList<>();
        for (Object item : currentList) {
            if (((ChatItemState)item).pinned) {
                pin.add(item);
            }
        }
        boolean isAllReadChecked = pin.size() == fragment.getSelectedCount();
        boolean selectAll =
                !isAllReadChecked
                && !isAll;
        // The inner test reduces to: the selected count equals the pinned count but not the
        // unpinned count. Example with 2 pinned and 5 unpinned chats: 2 selected gives false,
        // while 3 or 5 selected give true. allSelected always gives true.
        if (!fragment.isAllSelected() && (fragment.getSelectedCount() <= 0 || !isAll && !selectAll)) {
            return false;
        } else {
            return true;
        }
    }

    public static final boolean shouldShowDeselectAll(ChatsPagerFragment fragment) {
        Iterable currentList = (List)fragment.getCurrentTabModel().itemsFlow.getValue();
        ArrayList unPin = new ArrayList<>();
        Iterator it = currentList.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (!((ChatItemState)item).pinned) {
                unPin.add(item);
            }
        }
        boolean isAll = unPin.size() == fragment.getSelectedCount();
        ArrayList pin = new ArrayList<>();
        for (Object item : currentList) {
            if (((ChatItemState)item).pinned) {
                pin.add(item);
            }
        }
        // Local flag, distinct from the isAllSelected() method; true when the selected count
        // matches the number of pinned chats.
        boolean isAllSelected = pin.size() == fragment.getSelectedCount();
        boolean deselectAll =
                (!isAllSelected && !isAll);

        // The inner test reduces to: the selected count equals the unpinned count but not the
        // pinned count. Example with 2 pinned and 5 unpinned chats: 5 selected gives false, 2
        // selected gives true.
        if (!fragment.isAllSelected() && (fragment.getSelectedCount() <= 0 || !isAllSelected && !deselectAll)) {
            return false;
        } else {
            return true;
        }
    }

    public static final boolean canMarkAllRead(ChatsPagerFragment fragment) {
        String status = fragment.status;
        // status is filled in onCreate. Calling this earlier throws an
        // UninitializedPropertyAccessException instead of returning.
        if (status == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        // closed reflects the starting page argument, not the tab currently on screen.
        boolean closed = Intrinsics.areEqual(status, "type_closed");

        List currentList = (List)fragment.getCurrentTabModel().itemsFlow.getValue();
        // Whether some chat in the list has unread messages
        boolean anyUnread = false;
        Iterator it = currentList.iterator();
        while (it.hasNext()) {
            Integer counter = ((ChatItemState)it.next()).counter;
            if (counter != null && counter.intValue() > 0) {
                anyUnread = true;
                break;
            }
        }

        // Whether some chat in the list has no unread messages
        boolean anyRead = false;
        it = currentList.iterator();
        while (it.hasNext()) {
            Integer counter = ((ChatItemState)it.next()).counter;
            if (counter == null || counter.intValue() < 1) {
                anyRead = true;
                break;
            }
        }

        boolean mixed = anyUnread && anyRead;
        // False when nothing is selected or every chat in the tab has unread messages, unless all
        // are selected. Example: counters [2, 5] give anyUnread true and anyRead false, so false.
        // A passing case still returns false when status is type_closed.
        if (!fragment.isAllSelected() && (fragment.getSelectedCount() <= 0 || anyUnread && !mixed)) {
            return false;
        } else {
            return !closed
                    ;
        }
    }

    public static final void openChat(ChatsPagerFragment fragment, ChatItemState item) {
        // The NavController is looked up from this fragment, so the fragment must sit inside a
        // navigation host.
        NavController navigation = NavHostFragment.findNavController(fragment);
                int kindType = 0; // the chats pager opens a chat through ToChatAction
        int chatId = item.chat.getId();
        Chat chat = item.chat;
        String title = ChatTexts.title(chat);
        String subtitle = ChatTexts.subtitle(chat);
        // The configured kind decides which directions class opens the chat
        NavDirections direction;
        switch (kindType) {
            case 0:
                direction = new ToChatAction(chatId, -1L, -1L, title, subtitle);
                break;
            default:
                direction = new ToChatArgs(chatId, -1L, -1L, title, subtitle);
                break;
        }
        navigation.navigate(direction);
    }

    public final int getSelectedCount() {
        // Counts the entries in the current tab's itemMap: the open tab's selection on page 0, the
        // closed tab's on any other page.
        return (getPager().getCurrentItem() == PAGE_ACTIVE ? getActiveModel() : getClosedModel()).itemMap.size();
    }

    public final ChatsViewModel getCurrentTabModel() {
        return getPager().getCurrentItem() == PAGE_ACTIVE ? getActiveModel() : getClosedModel();
    }

    public final boolean isAllSelected() {
        return (getPager().getCurrentItem() == PAGE_ACTIVE ? getActiveModel() : getClosedModel()).allSelected;
    }

    public final boolean hasSelection() {
        // Whether the current tab model is in selection mode. updateSubtitle and onPrepareMenu use
        // it to switch between the normal and selection UI.
        return (getPager().getCurrentItem() == PAGE_ACTIVE ? getActiveModel() : getClosedModel()).isSelecting();
    }

    public final void updateSubtitle() {
        // Later steps override this in order: "all selected" replaces the count text, and no
        // selection clears it. The no-selection case therefore wins. Example: 3 selected chats
        // show selected_num with the formatted 3.
        String subtitle = getString(R.string.selected_num, new Object[] {ChatTexts.formatCount(getSelectedCount())});
        if (isAllSelected()) {
            subtitle = getString(R.string.selected_all);
        }

        if (!hasSelection()) {
            subtitle = null;
        }

        // The toolbar may be absent, and then nothing is updated.
        Toolbar toolbar = ChatTexts.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
            // When nothing is selected, the selection line fades out (as on the contacts and history pagers).
            util.UiHelpers.animateAlpha(toolbar, hasSelection() ? 1.0F : 0.0F);
        }

    }

    @Override
    public final ChatsPagerAdapter createAdapter() {
        // Pages are child fragments tied to the view's lifecycle. getViewLifecycleOwner throws
        // when there is no view, so the adapter can only be built while the view exists.
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        Lifecycle lifecycle = this.getViewLifecycleOwner().getLifecycle();
        return new ChatsPagerAdapter(childFragmentManager, lifecycle, 0);
    }

    @Override
    public final int getStartPosition() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // A missing bundle or a missing "page" key both give page 0, the open tab.
        return args.getInt("page", 0);
    }

    @Override
    public final int getPageTitle(int position) {
        // Any position other than 0 gets the closed-chats title.
        return position == PAGE_ACTIVE ? R.string.chats_open : R.string.chats_closed;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        // Reads the same "page" argument as getStartPosition: 0 maps to type_active, any other
        // value to type_closed.
        this.status = arguments.getInt("page", 0) == 0 ? "type_active" : "type_closed";
        // Sets the retry action on the model from createViewModel and shows the progress indicator
        // from the start.
        this.createViewModel().retryAction = new ChatsTabFactory(this, 2);
        this.createViewModel().setProgressVisible(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Bottom padding equals the bottom navigation height; left, top and right padding are
        // copied from the root view. setSelectMode later toggles this bottom padding together with
        // the bar's visibility.
        rootView.setPadding(rootView.getRootView().getPaddingLeft(), rootView.getRootView().getPaddingTop(), rootView.getRootView().getPaddingRight(), (int)rootView.getResources().getDimension(R.dimen.bottom_nav_height));
        // Assigning the click handlers forces both lazy tab models to be created. Handler tag 0
        // serves the open tab and tag 1 the closed tab.
        this.getActiveModel().onItemClick = new ChatsPagerItemHandler(this, 0);
        this.getClosedModel().onItemClick = new ChatsPagerItemHandler(this, 1);
        // The superclass's onCreateView sets binding, so it can only be read after that call.
        MainBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        FloatingActionButton fab = currentBinding.fab;
        Context context = this.requireContext();
                fab.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_message_24));
        return rootView;
    }

    @Override
    public final void setSelectMode(SelectionMode selectMode) {
        Intrinsics.checkNotNullParameter(selectMode, "selectMode");
        super.setSelectMode(selectMode);
        boolean selectModeOff = selectMode == SelectionMode.OFF;
        // Bottom padding and navigation visibility move together. OFF restores the bar height and
        // shows the bar; any other mode sets the padding to 0 and hides the bar.
        int padding = selectModeOff ? (int)this.getResources().getDimension(R.dimen.bottom_nav_height) : 0;
        View view = this.getView();
        // getView is null before the view is created or after it is destroyed, and the padding
        // change is then skipped.
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }

        // The progress indicator is shown only outside selection mode.
        this.createViewModel().setProgressVisible(selectMode == SelectionMode.OFF);
        BottomNavigationView bottomNavigation = ChatTexts.findBottomNavigation(this);
        if (bottomNavigation != null) {
            bottomNavigation.setVisibility(selectModeOff ? View.VISIBLE : View.GONE);
        }

        this.updateSubtitle();
        // Invalidating the menu makes onPrepareMenu run again with the new selection state.
        this.requireActivity().invalidateOptionsMenu();
    }

    /** A tab's selection mode changed: the pager follows it (bottom navigation, subtitle, menu). */
    public final void updateActiveModel(SelectionMode selectMode) {
        setSelectMode(selectMode);
    }

    public final ChatsViewModel getClosedModel() {
        return (ChatsViewModel)this.closedModel.getValue();
    }

    public final ChatsViewModel getActiveModel() {
        return (ChatsViewModel)this.activeModel.getValue();
    }

    public final void onStart() {
        super.onStart();
        // Paired with onStop, so the callback only receives page changes while the fragment is
        // started and is never registered twice.
        this.getPager().registerOnPageChangeCallback(this.pageChangeCallback2);
    }

    public final void onStop() {
        super.onStop();
        this.getPager().unregisterOnPageChangeCallback(this.pageChangeCallback2);
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Registered against the view lifecycle at RESUMED, so the menu is present only while the
        // view is resumed and is removed when the view is destroyed.
        this.requireActivity().addMenuProvider(this.menuProvider, this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /** Search outside selection; while chats are selected, the actions that apply to them. */
    @Override
    public final void onCreateMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.chats, menu);
    }

    @Override
    public final void onPrepareMenu(android.view.Menu menu) {
        // Search shows only outside selection. Pin, unpin, notify and close show only on the open
        // tab, reopen only on the closed tab, and select-all and delete whenever chats are
        // selected. Read and unread also depend on hasUnreadChats and canMarkAllRead; pin and
        // unpin depend on shouldShowSelectAll and shouldShowDeselectAll.
        boolean selecting = hasSelection();
        boolean openTab = getPager().getCurrentItem() == PAGE_ACTIVE;
        menu.findItem(R.id.chats_action_search).setVisible(!selecting);
        menu.findItem(R.id.chats_action_select_all).setVisible(selecting);
        menu.findItem(R.id.chats_action_read).setVisible(selecting && hasUnreadChats(this));
        menu.findItem(R.id.chats_action_unread).setVisible(selecting && canMarkAllRead(this));
        menu.findItem(R.id.chats_action_pin).setVisible(selecting && openTab && shouldShowSelectAll(this));
        menu.findItem(R.id.chats_action_unpin).setVisible(selecting && openTab && shouldShowDeselectAll(this));
        menu.findItem(R.id.chats_action_notify).setVisible(selecting && openTab);
        menu.findItem(R.id.chats_action_close).setVisible(selecting && openTab);
        menu.findItem(R.id.chats_action_reopen).setVisible(selecting && !openTab);
        menu.findItem(R.id.chats_action_delete).setVisible(selecting);
    }

    @Override
    public final boolean onMenuItemSelected(android.view.MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Every branch except search acts on the model of the tab now on screen.
        ChatsViewModel model = getCurrentTabModel();
        if (id == R.id.chats_action_search) {
            // Passes the current pager index, so the search destination knows which tab was
            // showing.
            NavHostFragment.findNavController(this).navigate(new app.chats.pager.ToSearchChatsAction(getPager().getCurrentItem()));
        } else if (id == R.id.chats_action_select_all) {
            model.toggleSelectAll();
        } else if (id == R.id.chats_action_read) {
            model.pinChats();
        } else if (id == R.id.chats_action_unread) {
            model.unpinChats();
        } else if (id == R.id.chats_action_pin) {
            model.muteChats();
        } else if (id == R.id.chats_action_unpin) {
            model.closeChats();
        } else if (id == R.id.chats_action_notify) {
            model.notifyAction.invoke();
        } else if (id == R.id.chats_action_close) {
            model.closeAction.invoke();
        } else if (id == R.id.chats_action_reopen) {
            model.reopenAction.invoke();
        } else if (id == R.id.chats_action_delete) {
            model.deleteAction.invoke();
        } else {
            // Returning false leaves unknown items to other menu providers.
            return false;
        }
        return true;
    }
}
