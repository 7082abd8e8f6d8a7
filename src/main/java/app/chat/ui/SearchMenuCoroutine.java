/*
 * Runs on each SelectionMode emission without reading its value and brings the chat screen in line
 * with the fragment's search state. It expands or collapses the search item to match
 * isSearchExpanded and redraws the toolbar. It clears the search query when the messages view
 * model reports no active search, copies that flag into the contact state, and rebuilds the
 * options menu. The toolbar is redrawn before the contact state is updated, so that redraw sees
 * the flag's previous value.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;

import app.auth2.SelectionMode;
import app.chat.contact.ContactState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import android.view.MenuItem;

public final class SearchMenuCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {


    public SearchMenuCoroutine(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    public final ChatFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SearchMenuCoroutine)create((SelectionMode)value, (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SearchMenuCoroutine(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int id = ChatFragment.REQUEST_CODE;
        // A null searchItem skips the expand or collapse silently, but the remaining steps still
        // run.
        if (fragment.isSearchExpanded()) {
            MenuItem searchItem = fragment.searchItem;
            if (searchItem != null) {
                searchItem.expandActionView();
            }
        } else {
            MenuItem searchItem = fragment.searchItem;
            if (searchItem != null) {
                searchItem.collapseActionView();
            }
        }
        fragment.updateToolbar((ContactState)fragment.createViewModel().getState().getValue());
        if (!fragment.getMessagesViewModel().isSearchActive()) {
            kotlinx.coroutines.flow.MutableStateFlow searchQuery = (kotlinx.coroutines.flow.MutableStateFlow)fragment.getMessagesViewModel().searchQuery;
            Object currentQuery = searchQuery.getValue();
            // The cleared value is null, so the areEqual check skips the write when the query
            // already holds null.
            Object clearedQuery = null;
            if (!Intrinsics.areEqual(clearedQuery, currentQuery)) {
                searchQuery.setValue((String)clearedQuery);
            }
        }

        ChatViewModel viewModel = fragment.createViewModel();
        boolean searchActive = fragment.getMessagesViewModel().isSearchActive();

        kotlinx.coroutines.flow.MutableStateFlow stateFlow = (kotlinx.coroutines.flow.MutableStateFlow)viewModel.getState();
        ContactState current;
        // Retries until the state swap is not raced by another update
        while(true) {
            Object value = stateFlow.getValue();
            current = (ContactState)value;
            // copy keeps chat, status, both period bounds and loading, and replaces only the last
            // field; searchActive was read once above, so every retry writes the same flag.
            ContactState updated = current.copy(current.chat, current.status, current.startPeriod, current.endPeriod, current.loading, searchActive);
            // compareAndSet only succeeds if the flow still holds the value read in this pass;
            // otherwise the loop rereads and reapplies the copy on the newer state, so a
            // concurrent update is not overwritten.
            if (stateFlow.compareAndSet(value, updated)) {
                break;
            }
        }

        // The menu is rebuilt last, after both the search item and the contact state have been
        // updated.
        fragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
