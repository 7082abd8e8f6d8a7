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

import m.j3_2;

import app.state.c2_2;

import templates.TemplateListAdapter;

/**
 * One class serves many search screens. The kind value picks the fragment type that target is cast
 * to in a(), so a mismatched pair fails with a ClassCastException on the first query, not here.
 */
public final class SearchQueryListener implements j3_2 {
    public final int kind;
    public final BaseFragment target;

    public SearchQueryListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind does the same thing here: the query goes to u6.i_2.o under the name "query", and
     * no screen or search state is touched.
     */
    @Override
    public final void b(String query) {
        // No action required
        switch(kind) {
            case 0: u6.i_2.o("query", query); return;
            case 1: u6.i_2.o("query", query); return;
            case 2: u6.i_2.o("query", query); return;
            case 3: u6.i_2.o("query", query); return;
            case 4: u6.i_2.o("query", query); return;
            case 5: u6.i_2.o("query", query); return;
            case 6: u6.i_2.o("query", query); return;
            case 7: u6.i_2.o("query", query); return;
            case 8: u6.i_2.o("query", query); return;
            case 9: u6.i_2.o("query", query); return;
            case 10: u6.i_2.o("query", query); return;
            case 11: u6.i_2.o("query", query); return;
            case 12: u6.i_2.o("query", query); return;
            case 13: u6.i_2.o("query", query); return;
            case 14: u6.i_2.o("query", query); return;
            case 15: u6.i_2.o("query", query); return;
            case 16: u6.i_2.o("query", query); return;
            default: u6.i_2.o("query", query); return;
        }
    }

    /**
     * Routes the query by kind. Most branches turn an empty query into null before it reaches any
     * search state, so "" and null mean the same search. Fields such as searchQuery still keep the
     * raw text. Each state is given the value only when u6.i_2.d returns false for the value and
     * the state's current value.
     */
    @Override
    public final void a(String query) {
        switch(kind) {
        case 1: {
                u6.i_2.o("query", query);
                // Unlike the other branches, this one passes the raw query to the state, so an
                // empty string is stored as "" rather than null.
                SearchPagerFragment fragment = (SearchPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int defaultFlags = SearchPagerFragment.DEFAULT_FLAGS;
                    // While the current delegate reports an active search, the query is dropped
                    // and nothing is stored.
                    if (fragment.getCurrentDelegate().isSearchActive()) return;
                    c2_2 state = fragment.getCurrentDelegate().searchState;
                    if (!u6.i_2.d(query, state.getValue()))
                        state.l(query);
                }
                return;
            }
        case 16: {
                u6.i_2.o("query", query);
                TemplatesFragment fragment = (TemplatesFragment) this.target;
                int initialState = TemplatesFragment.INITIAL_STATE;
                // A hidden fragment ignores the query completely, and searchQuery keeps its old
                // text.
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 state = fragment.createViewModel().searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 2: {
                u6.i_2.o("query", query);
                ContactsPagerFragment fragment = (ContactsPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int defaultFlags = ContactsPagerFragment.DEFAULT_FLAGS;
                    // While a selection exists, neither the lists delegate nor the contacts state
                    // sees the query.
                    if (fragment.hasSelection()) return;
                    fragment.queryText = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // The lists delegate always gets the value. The contacts state gets it only
                    // after the d check.
                    fragment.getListsDelegate().setQuery(value);
                    c2_2 state = fragment.getContactsDelegate().searchState;
                    if (!u6.i_2.d(value, state.getValue())) {
                        state.l(value);
                    }
                }
                return;
            }
        case 0: {
                u6.i_2.o("query", query);
                ChatFragment fragment = (ChatFragment) this.target;
                // savedTitle is written before the active-search check and without any visibility
                // check, so it records the text even when the search state is left alone.
                fragment.savedTitle = query;
                if (fragment.getMessagesViewModel().isSearchActive()) return;
                String value = TextUtils.isEmpty(query) ? null : query;
                c2_2 state = fragment.getMessagesViewModel().searchState;
                if (!u6.i_2.d(value, state.getValue()))
                    state.l(value);
                return;
            }
        case 4: {
                u6.i_2.o("query", query);
                String value = TextUtils.isEmpty(query) ? null : query;
                SelectContactsFragment fragment = (SelectContactsFragment) this.target;
                ((ContactListAdapter) fragment.contactsAdapter.getValue()).setSearchQuery(value);
                c2_2 state = fragment.createViewModel().searchState;
                if (!u6.i_2.d(value, state.getValue()))
                    state.l(value);
                return;
            }
        case 5: {
                u6.i_2.o("query", query);
                String value = TextUtils.isEmpty(query) ? null : query;
                SelectMyContactsFragment fragment = (SelectMyContactsFragment) this.target;
                int defaultId = SelectMyContactsFragment.DEFAULT_ID;
                c2_2 state = fragment.getViewModel().searchState;
                if (!u6.i_2.d(value, state.getValue()))
                    state.l(value);
                return;
            }
        case 6: {
                u6.i_2.o("query", query);
                UnsubsListFragment fragment = (UnsubsListFragment) this.target;
                int initialState = UnsubsListFragment.initialState;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    UnsubsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // On this screen the query goes to stateFlowSource, not to a field named
                    // searchState.
                    c2_2 state = viewModel.stateFlowSource;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 7: {
                u6.i_2.o("query", query);
                String value = TextUtils.isEmpty(query) ? null : query;
                SelectListsFragment fragment = (SelectListsFragment) this.target;
                int defaultInt = SelectListsFragment.DEFAULT_INT;
                // Only setQuery is called here; no state comparison is made for this screen.
                fragment.createViewModel().setQuery(value);
                return;
            }
        case 8: {
                u6.i_2.o("query", query);
                String value = TextUtils.isEmpty(query) ? null : query;
                RecipientsPagerFragment fragment = (RecipientsPagerFragment) this.target;
                int defaultPage = RecipientsPagerFragment.DEFAULT_PAGE;
                c2_2 state = fragment.getSelectionModel().searchState;
                if (!u6.i_2.d(value, state.getValue()))
                    state.l(value);
                // The contacts model gets the value on every call, even when the selection state
                // was left unchanged.
                fragment.getContactsModel().setQuery(value);
                return;
            }
        case 3: {
                u6.i_2.o("query", query);
                BlockedListFragment fragment = (BlockedListFragment) this.target;
                int flags = BlockedListFragment.defaultFlag;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    BlockedContactsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 state = viewModel.searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 9: {
                u6.i_2.o("query", query);
                CustomFieldsFragment fragment = (CustomFieldsFragment) this.target;
                int defaultPosition = CustomFieldsFragment.DEFAULT_POSITION2;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    CustomFieldsViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 state = viewModel.searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 10: {
                u6.i_2.o("query", query);
                HistoryPagerFragment fragment = (HistoryPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int defaultPage = HistoryPagerFragment.DEFAULT_PAGE;
                    if (fragment.hasSelection()) return;
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;

                    // Both delegates get the same value, but each is compared on its own, so one
                    // may change while the other stays as it was.
                    c2_2 state = fragment.getPrimaryDelegate().searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);

                    c2_2 state3 = fragment.getSecondaryDelegate().searchState;
                    if (!u6.i_2.d(value, state3.getValue()))
                        state3.l(value);
                }
                return;
            }
        case 11: {
                u6.i_2.o("query", query);
                MessageRecipientsFragment fragment = (MessageRecipientsFragment) this.target;
                int defaultFlags = MessageRecipientsFragment.DEFAULT_FLAGS;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;

                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 state = fragment.createViewModel().searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 12: {
                u6.i_2.o("query", query);
                SchedulesPagerFragment fragment = (SchedulesPagerFragment) this.target;
                if (fragment.isVisible()) {
                    int tabIndex = SchedulesPagerFragment.REQUEST_TAB_INDEX;
                    if (fragment.hasSelection()) return;
                    fragment.searchQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;

                    // Scheduled and completed states are checked separately and may end up with
                    // different update outcomes for the same query.
                    c2_2 scheduledSearchState = fragment.getScheduledState().searchState;
                    if (!u6.i_2.d(value, scheduledSearchState.getValue()))
                        scheduledSearchState.l(value);

                    c2_2 completedSearchState = fragment.getCompletedState().searchState;
                    if (!u6.i_2.d(value, completedSearchState.getValue()))
                        completedSearchState.l(value);

                }
                return;
            }
        case 13: {
                u6.i_2.o("query", query);
                SessionMessagesFragment fragment = (SessionMessagesFragment) this.target;
                int defaultFlags = SessionMessagesFragment.DEFAULT_FLAGS;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.pendingQuery = query;
                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 searchState = fragment.createViewModel().searchState;
                    if (!u6.i_2.d(value, searchState.getValue()))
                        searchState.l(value);
                }
                return;
            }
        case 14: {
                u6.i_2.o("query", query);
                SenderFragment fragment = (SenderFragment) this.target;
                int defaultValue = SenderFragment.defaultValue;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    SenderViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    c2_2 state = viewModel.searchState;
                    if (!u6.i_2.d(value, state.getValue()))
                        state.l(value);
                }
                return;
            }
        case 15: {
                u6.i_2.o("query", query);
                SenderSourceFragment fragment = (SenderSourceFragment) this.target;
                int defaultValue = SenderSourceFragment.defaultValue;
                if (fragment.isVisible()) {
                    if (fragment.createViewModel().isSearchActive()) return;
                    fragment.searchQuery = query;
                    SenderSourceViewModel viewModel = fragment.createViewModel();
                    String value = TextUtils.isEmpty(query) ? null : query;
                    // On this screen the query is stored in selectedItemState.
                    c2_2 state2 = viewModel.selectedItemState;
                    if (!u6.i_2.d(value, state2.getValue()))
                        state2.l(value);
                }
                return;
            }
        // Any kind outside 0 to 16 is treated as ChooseTemplateFragment. This branch has no
        // visibility check.
        default: {
                u6.i_2.o("query", query);
                ChooseTemplateFragment fragment = (ChooseTemplateFragment) this.target;
                if (fragment.getViewModel().isSearchActive()) return;
                String value = TextUtils.isEmpty(query) ? null : query;
                ((TemplateListAdapter) fragment.templatesAdapter.getValue()).setSearchQuery(value);
                c2_2 state = fragment.getViewModel().searchState;
                if (!u6.i_2.d(value, state.getValue()))
                    state.l(value);
            }
        }
    }
}
