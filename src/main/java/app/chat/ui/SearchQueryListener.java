/*
 * Connects a SearchView's text events to the search state of whichever screen owns it. The kind
 * number fixed at construction decides which fragment type target is treated as and which view
 * models get the query. Text changes go through onQueryTextChange into handleQueryChange, which
 * usually keeps the raw text on the fragment, turns empty text into null and writes it into one or
 * two MutableStateFlow fields. Submits go through handleQuerySubmit, which only checks for null.
 * Many screens ignore input while hidden or while a selection is active.
 */
package app.chat.ui;

import android.text.TextUtils;

import app.blocked.BlockedContactsViewModel;
import app.contacts.ui.ContactListAdapter;
import app.customfields.CustomFieldsViewModel;
import app.dispatch5.SenderSourceViewModel;
import app.location.observers.BaseFragment;
import app.sender.SenderViewModel;
import app.unsubs.UnsubsViewModel;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.chats.search.SearchPagerFragment;
import com.obbefen.app.contacts_lists.ContactsPagerFragment;
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment;
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment;
import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment;
import com.obbefen.app.customfields.CustomFieldsFragment;
import com.obbefen.app.messages.history.HistoryPagerFragment;
import com.obbefen.app.messages.recipients.MessageRecipientsFragment;
import com.obbefen.app.messages.schedules.SchedulesPagerFragment;
import com.obbefen.app.messages.session_messages.SessionMessagesFragment;
import com.obbefen.app.settings.sender.SenderFragment;
import com.obbefen.app.settings.sender_source.SenderSourceFragment;
import com.obbefen.app.templates.TemplatesFragment;
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

import templates.TemplateListAdapter;

/**
 * One class serves many search screens. The kind value picks the fragment type that target is cast
 * to in handleQueryChange, so a mismatched pair fails with a ClassCastException on the first query, not here.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * Values 0 to 16 have their own change branch; any other value is treated as the template
     * chooser in the default branch.
     */
    public final int kind;
    /**
     * Declared as BaseFragment but cast to a concrete screen type inside each change branch.
     */
    public final BaseFragment target;

    public SearchQueryListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind does the same thing here: the query goes to Intrinsics.checkNotNullParameter under the name "query", and
     * no screen or search state is touched.
     */
    public final void handleQuerySubmit(String query) {
        // No action required
        switch(kind) {
            case 0: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 1: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 2: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 3: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 4: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 5: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 6: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 7: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 8: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 9: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 10: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 11: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 12: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 13: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 14: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 15: Intrinsics.checkNotNullParameter(query, "query"); return;
            case 16: Intrinsics.checkNotNullParameter(query, "query"); return;
            // Values outside 0 to 16 behave the same: a null check and nothing else.
            default: Intrinsics.checkNotNullParameter(query, "query"); return;
        }
    }

    /**
     * Routes the query by kind. Most branches turn an empty query into null before it reaches any
     * search state, so "" and null mean the same search. Fields such as searchQuery still keep the
     * raw text. Each state is given the value only when Intrinsics.areEqual returns false for the value and
     * the state's current value.
     */
    public final void handleQueryChange(String query) {
        switch(kind) {
        case 1: {
                // Kind 1 is the search pager; the query goes to whichever page delegate is current
                // right now.
                Intrinsics.checkNotNullParameter(query, "query");
                SearchPagerFragment fragment = (SearchPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int defaultFlags = SearchPagerFragment.DEFAULT_FLAGS;
                    // While the current page is selecting, typing is ignored and its searchState
                    // is left as it was.
                    if (fragment.getCurrentDelegate().isSelecting()) return;
                    // This branch keeps the raw text with no empty-to-null step, so clearing the
                    // box stores "" and not null; nothing is saved on the fragment either.
                    MutableStateFlow state = fragment.getCurrentDelegate().searchState;
                    // MutableStateFlow already ignores a value equal to its current one, so this
                    // check only skips a redundant write; the same pattern repeats below.
                    if (!Intrinsics.areEqual(query, state.getValue()))
                        state.setValue(query);
                }
                return;
            }
        case 16: {
                Intrinsics.checkNotNullParameter(query, "query");
                TemplatesFragment fragment = (TemplatesFragment) this.target;
                int initialState = TemplatesFragment.INITIAL_STATE;
                // A hidden fragment ignores the text entirely, so a change made while hidden is
                // recorded nowhere.
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSelecting()) return;
                    // Raw text is saved before normalization, so searchQuery may be "" while the
                    // state holds null.
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow state = fragment.createViewModel().searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 2: {
                Intrinsics.checkNotNullParameter(query, "query");
                ContactsPagerFragment fragment = (ContactsPagerFragment) this.target;
                if (fragment.isVisible()) {
                    // While contacts are selected, the query is dropped before queryText changes.
                    if (fragment.hasSelection()) return;
                    fragment.queryText = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // The lists delegate always gets setQuery with the normalized value, and the
                    // contacts delegate's state is written only when it differs.
                    fragment.getListsDelegate().setQuery(value);
                    MutableStateFlow state = fragment.getContactsDelegate().searchState;
                    if (!Intrinsics.areEqual(value, state.getValue())) {
                        state.setValue(value);
                    }
                }
                return;
            }
        case 0: {
                Intrinsics.checkNotNullParameter(query, "query");
                ChatFragment fragment = (ChatFragment) this.target;
                // The chat screen saves the text in savedTitle before the selection check and has
                // no visibility check, so it is saved even while messages are selected. Example:
                // "" sets savedTitle to "" and searchState to null.
                fragment.savedTitle = query;
                if (fragment.getMessagesViewModel().isSelecting()) return;
                String value = TextUtils.isEmpty(query) ? null : query;
                MutableStateFlow state = fragment.getMessagesViewModel().searchState;
                if (!Intrinsics.areEqual(value, state.getValue()))
                    state.setValue(value);
                return;
            }
        case 4: {
                Intrinsics.checkNotNullParameter(query, "query");
                String value = TextUtils.isEmpty(query) ? null : query;
                // No visibility or selection gate: the adapter always gets the normalized query
                // first, and the view model's state follows only if it differs.
                SelectContactsFragment fragment = (SelectContactsFragment) this.target;
                ((ContactListAdapter) fragment.contactsAdapter.getValue()).setSearchQuery(value);
                MutableStateFlow state = fragment.createViewModel().searchState;
                if (!Intrinsics.areEqual(value, state.getValue()))
                    state.setValue(value);
                return;
            }
        case 5: {
                Intrinsics.checkNotNullParameter(query, "query");
                String value = TextUtils.isEmpty(query) ? null : query;
                SelectMyContactsFragment fragment = (SelectMyContactsFragment) this.target;
                int defaultId = SelectMyContactsFragment.DEFAULT_ID;
                // Kind 5 only updates this one state; no text is kept on the fragment.
                MutableStateFlow state = fragment.getViewModel().searchState;
                if (!Intrinsics.areEqual(value, state.getValue()))
                    state.setValue(value);
                return;
            }
        case 6: {
                Intrinsics.checkNotNullParameter(query, "query");
                UnsubsListFragment fragment = (UnsubsListFragment) this.target;
                int initialState = UnsubsListFragment.initialState;
                if (fragment.isVisible()) {
                    // Selecting contacts freezes the search; the check comes before searchQuery is
                    // updated.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;
                    UnsubsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // For this screen the query lives in stateFlowSource, not in a field named
                    // searchState.
                    MutableStateFlow state = viewModel.stateFlowSource;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 7: {
                Intrinsics.checkNotNullParameter(query, "query");
                String value = TextUtils.isEmpty(query) ? null : query;
                SelectListsFragment fragment = (SelectListsFragment) this.target;
                int defaultInt = SelectListsFragment.DEFAULT_INT;
                // Kind 7 has no equality check of its own, so every change, repeats included,
                // reaches setQuery.
                fragment.getSelectionViewModel().setQuery(value);
                return;
            }
        case 8: {
                Intrinsics.checkNotNullParameter(query, "query");
                String value = TextUtils.isEmpty(query) ? null : query;
                RecipientsPagerFragment fragment = (RecipientsPagerFragment) this.target;
                // The selection model's state is compared first, and then the contacts model gets
                // setQuery with the same value every time.
                MutableStateFlow state = fragment.getSelectionModel().searchState;
                if (!Intrinsics.areEqual(value, state.getValue()))
                    state.setValue(value);
                fragment.getContactsModel().setQuery(value);
                return;
            }
        case 3: {
                Intrinsics.checkNotNullParameter(query, "query");
                BlockedListFragment fragment = (BlockedListFragment) this.target;
                int flags = BlockedListFragment.defaultFlag;
                if (fragment.isVisible()) {
                    // Same gate order as kind 6: visibility, then selection, then the saved text,
                    // then the state.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;
                    BlockedContactsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow state = viewModel.searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 9: {
                Intrinsics.checkNotNullParameter(query, "query");
                CustomFieldsFragment fragment = (CustomFieldsFragment) this.target;
                int defaultPosition = CustomFieldsFragment.DEFAULT_POSITION2;
                if (fragment.isVisible()) {
                    // Selection mode drops the text before searchQuery changes, so it is not
                    // restored later from this field.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;
                    CustomFieldsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow state = viewModel.searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 10: {
                Intrinsics.checkNotNullParameter(query, "query");
                HistoryPagerFragment fragment = (HistoryPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int defaultPage = HistoryPagerFragment.DEFAULT_PAGE;
                    // hasSelection is checked before searchQuery is updated, so text typed during
                    // a selection is not kept.
                    if (fragment.hasSelection()) return;
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;

                    // Sent and received lists get the same value, each compared with its own
                    // current state.
                    MutableStateFlow state = fragment.getSentViewModel().searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);

                    MutableStateFlow state3 = fragment.getReceivedViewModel().searchState;
                    if (!Intrinsics.areEqual(value, state3.getValue()))
                        state3.setValue(value);
                }
                return;
            }
        case 11: {
                Intrinsics.checkNotNullParameter(query, "query");
                MessageRecipientsFragment fragment = (MessageRecipientsFragment) this.target;
                if (fragment.isVisible()) {
                    // Same order as the other gated screens: visibility, then selection, then raw
                    // text, then state.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;

                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow state = fragment.createViewModel().searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 12: {
                Intrinsics.checkNotNullParameter(query, "query");
                SchedulesPagerFragment fragment = (SchedulesPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int tabIndex = SchedulesPagerFragment.REQUEST_TAB_INDEX;
                    // Any selection on the pager blocks the search for both lists below.
                    if (fragment.hasSelection()) return;
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;

                    // Scheduled and completed lists each get the normalized value, each compared
                    // separately.
                    MutableStateFlow scheduledSearchState = fragment.getScheduledState().searchState;
                    if (!Intrinsics.areEqual(value, scheduledSearchState.getValue()))
                        scheduledSearchState.setValue(value);

                    MutableStateFlow completedSearchState = fragment.getCompletedState().searchState;
                    if (!Intrinsics.areEqual(value, completedSearchState.getValue()))
                        completedSearchState.setValue(value);

                }
                return;
            }
        case 13: {
                Intrinsics.checkNotNullParameter(query, "query");
                SessionMessagesFragment fragment = (SessionMessagesFragment) this.target;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSelecting()) return;
                    // This screen keeps the raw text in pendingQuery, not searchQuery.
                    fragment.pendingQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow searchState = fragment.createViewModel().searchState;
                    if (!Intrinsics.areEqual(value, searchState.getValue()))
                        searchState.setValue(value);
                }
                return;
            }
        case 14: {
                Intrinsics.checkNotNullParameter(query, "query");
                SenderFragment fragment = (SenderFragment) this.target;
                int defaultValue = SenderFragment.defaultValue;
                if (fragment.isVisible()) {
                    // While items are selected, the text is dropped before searchQuery and the
                    // state change.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;
                    SenderViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    MutableStateFlow state = viewModel.searchState;
                    if (!Intrinsics.areEqual(value, state.getValue()))
                        state.setValue(value);
                }
                return;
            }
        case 15: {
                Intrinsics.checkNotNullParameter(query, "query");
                SenderSourceFragment fragment = (SenderSourceFragment) this.target;
                int defaultValue = SenderSourceFragment.defaultValue;
                if (fragment.isVisible()) {
                    // Selection mode blocks the update before searchQuery is touched.
                    if (fragment.createViewModel().isSelecting()) return;
                    fragment.searchQuery = query;
                    SenderSourceViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // For this screen the normalized query is written into selectedItemState.
                    MutableStateFlow state2 = viewModel.selectedItemState;
                    if (!Intrinsics.areEqual(value, state2.getValue()))
                        state2.setValue(value);
                }
                return;
            }
        default: {
                Intrinsics.checkNotNullParameter(query, "query");
                ChooseTemplateFragment fragment = (ChooseTemplateFragment) this.target;
                // The selection check comes first and there is no visibility check; the adapter
                // then gets the value before the state.
                if (fragment.createViewModel().isSelecting()) return;
                String value = TextUtils.isEmpty(query) ? null : query;
                ((TemplateListAdapter) fragment.lazyAdapter.getValue()).setSearchQuery(value);
                // The adapter's query and the view model's state end up holding the same
                // normalized value.
                MutableStateFlow state = fragment.createViewModel().searchState;
                if (!Intrinsics.areEqual(value, state.getValue()))
                    state.setValue(value);
            }
        }
    }

    /** SearchView's submit: handled by handleQuerySubmit; false keeps the view's default handling. */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        handleQuerySubmit(query);
        return false;
    }

    /** SearchView's text change: handled by handleQueryChange. */
    @Override
    public final boolean onQueryTextChange(String query) {
        handleQueryChange(query);
        // Returning false leaves SearchView free to do its default work for a text change, such as
        // showing suggestions if it has any.
        return false;
    }
}
