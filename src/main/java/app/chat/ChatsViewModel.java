/*
 * View model for one chat-list type. primaryFlow picks the data source: search types rerun a
 * transformation on each query change, and other types page chats through Pager and ChatsMediator.
 * Each bulk operation takes ids from the selection, or null when everything is selected. It then
 * switches loading on and launches a job in viewModelScope. The four Function0 fields are filled
 * by the fragment so actions can open its dialogs.
 */
package app.chat;

public final class ChatsViewModel extends app.ui.common.BaseStateViewModel {

    public final java.lang.String type;

    public final app.data.ChatOperations chatsRepo;

    public final app.pages.FlowRunner pinChatsUseCase;

    public final app.dispatch2.ScopedDispatcher unpinChatsUseCase;

    public final app.dispatch2.ScopedDispatcher muteChatsUseCase;

    public final app.pages.FlowRunner closeChatsUseCase;

    public final app.dispatch2.BatchRunner reopenChatsUseCase;

    public final app.dispatch2.BatchRunner markAsReadUseCase;

    public final app.dispatch2.ScopedDispatcher deleteChatsUseCase;

    public final app.dispatch2.ScopedDispatcher loadChatUseCase;

    public kotlin.jvm.functions.Function0 notifyAction;

    public kotlin.jvm.functions.Function0 closeAction;

    public kotlin.jvm.functions.Function0 reopenAction;

    public kotlin.jvm.functions.Function0 deleteAction;

    /**
     * itemsState2, items and searchState refer to one MutableStateFlow that starts at null; a
     * write through any name is seen by all three.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow itemsState2;

    public final kotlinx.coroutines.flow.MutableStateFlow items;

    /** The search screens' query (the same state the search pages follow). */
    public final kotlinx.coroutines.flow.MutableStateFlow searchState;

    public ChatsViewModel(java.lang.String type, app.data.ChatOperations chatsRepo, app.pages.FlowRunner pinChatsUseCase, app.dispatch2.ScopedDispatcher unpinChatsUseCase, app.dispatch2.ScopedDispatcher muteChatsUseCase, app.pages.FlowRunner closeChatsUseCase, app.dispatch2.BatchRunner reopenChatsUseCase, app.dispatch2.BatchRunner markAsReadUseCase, app.dispatch2.ScopedDispatcher deleteChatsUseCase, app.dispatch2.ScopedDispatcher loadChatUseCase) {
        super();
        this.type = type;
        this.chatsRepo = chatsRepo;
        this.pinChatsUseCase = pinChatsUseCase;
        this.unpinChatsUseCase = unpinChatsUseCase;
        this.muteChatsUseCase = muteChatsUseCase;
        this.closeChatsUseCase = closeChatsUseCase;
        this.reopenChatsUseCase = reopenChatsUseCase;
        this.markAsReadUseCase = markAsReadUseCase;
        this.deleteChatsUseCase = deleteChatsUseCase;
        this.loadChatUseCase = loadChatUseCase;
        this.itemsState2 = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.items = itemsState2;
        this.searchState = itemsState2;
    }

    @java.lang.Override
    public final kotlinx.coroutines.flow.Flow primaryFlow() {
        kotlinx.coroutines.flow.Flow flow2 = null;
        // Only the two search types read the query state; every other type ignores it and pages
        // the full list.
        if (kotlin.jvm.internal.Intrinsics.areEqual(type, "type_search_chats") || kotlin.jvm.internal.Intrinsics.areEqual(type, "type_search_messages")) {
            // transformLatest cancels the running block whenever a new query value arrives, so
            // only the latest query produces results.
            flow2 = kotlinx.coroutines.flow.FlowKt.transformLatest(itemsState2, new app.coroutine.ResumableLambda(null, this, 1));
        } else {
            flow2 = chatsFlow();
        }
        return flow2;
    }

    @java.lang.Override
    public final kotlinx.coroutines.flow.Flow optionalFlow() {
        return items;
    }

    public final kotlinx.coroutines.flow.Flow chatsFlow() {
        app.chat.ChatsMediator mediator = new app.chat.ChatsMediator(chatsRepo, type);
        // Page size is 30, with ChatsMediator as the remote mediator and also passed to the paging
        // source factory.
        kotlinx.coroutines.flow.Flow pagingFlow = new androidx.paging.Pager(new androidx.paging.PagingConfig(30), null, mediator, new app.callbacks.FactoryDispatcher(12, mediator)).getFlow();
        // cachedIn on viewModelScope shares the loaded pages with later collectors, for example
        // after the fragment view is recreated.
        return androidx.paging.CachedPagingDataKt.cachedIn(app.chat.ChatUseCasesKt.chatItems(pagingFlow), androidx.lifecycle.ViewModelKt.getViewModelScope(this));
    }

    /**
     * Original ids of the selected chats; falls back to the selected ids when none has one.
     */
    public final int[] getOriginalChatIds() {
        // itemMap's values are the selected rows. With originalIds 7 and null, the result is [7].
        // When no selected chat has an originalId, the selected ids from getItemIds are returned
        // instead.
        java.lang.Iterable selectedItems = (java.lang.Iterable) itemMap.values();
        java.util.ArrayList originalIds = new java.util.ArrayList<>();
        java.util.List idList = originalIds;
        for (app.chat.ChatItemState item : (java.lang.Iterable<app.chat.ChatItemState>) selectedItems) {
            java.lang.Integer originalId = item.chat.getOriginalId();
            if (originalId != null) {
                originalIds.add(originalId);
            }
        }
        return kotlin.collections.CollectionsKt.toIntArray(originalIds.isEmpty() ? kotlin.collections.ArraysKt.toList(getItemIds()) : idList);
    }

    public final void pinChats() {
        // Null ids mean the job should act on the whole list; otherwise the selection's original
        // ids are sent.
        int[] ids = allSelected ? null : getOriginalChatIds();
        setLoading(true);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.MarkChatReadJob(this, ids));
    }

    public final void unpinChats() {
        int[] ids = allSelected ? null : getOriginalChatIds();
        setLoading(true);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.MarkUnreadAction(this, ids));
    }

    public final void muteChats() {
        int[] ids = allSelected ? null : getOriginalChatIds();
        setLoading(true);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.PinAction(this, ids));
    }

    public final void closeChats() {
        int[] ids = allSelected ? null : getOriginalChatIds();
        setLoading(true);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.UnpinAction(this, ids));
    }

    /** The actions apply to every chat of the list when everything is selected. */
    /** While chats are selected the query is not changed. */
    public final boolean isSearchActive() {
        return isSelecting();
    }

    public final boolean getForceSync() {
        return allSelected;
    }

    public final int selectedCount() {
        // When everything is selected this returns 2 instead of a real count; callers use it as a
        // plural quantity.
        return allSelected ? 2 : itemMap.size();
    }

    /** A running bulk action shows the progress bar. */
    public final void setLoading(boolean loading) {
        setProgressVisible(loading);
    }

    public final boolean isPlaceholderVisible() {
        // True only when the placeholder visibility value equals 0; a null value gives false.
        return java.util.Objects.equals(placeholderVisibility.getValue(), 0);
    }

    public final app.auth2.SelectionMode getMode() {
        // Unchecked cast of the selection state's current value; a null state yields null.
        return (app.auth2.SelectionMode) selectionState.getValue();
    }

    public final void setMode(app.auth2.SelectionMode mode) {
        setSelectionMode(mode);
    }
}
