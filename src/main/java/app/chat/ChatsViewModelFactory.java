/*
 * Factory that holds ten dependencies and passes them unchanged, in constructor order, to a new
 * ChatsViewModel on each create call.
 */
package app.chat;

public final class ChatsViewModelFactory extends androidx.lifecycle.ViewModelProvider.NewInstanceFactory {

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

    public ChatsViewModelFactory(java.lang.String type, app.data.ChatOperations chatsRepo, app.pages.FlowRunner pinChatsUseCase, app.dispatch2.ScopedDispatcher unpinChatsUseCase, app.dispatch2.ScopedDispatcher muteChatsUseCase, app.pages.FlowRunner closeChatsUseCase, app.dispatch2.BatchRunner reopenChatsUseCase, app.dispatch2.BatchRunner markAsReadUseCase, app.dispatch2.ScopedDispatcher deleteChatsUseCase, app.dispatch2.ScopedDispatcher loadChatUseCase) {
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
    }

    @java.lang.Override
    public final androidx.lifecycle.ViewModel create(java.lang.Class modelClass) {
        // Accepts ChatsViewModel or any supertype of it, such as ViewModel itself. Any other class
        // throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(app.chat.ChatsViewModel.class)) {
            throw new java.lang.IllegalArgumentException("Unknown ViewModel class");
        }
        // Every call builds a fresh instance; keeping one per owner is left to ViewModelProvider.
        return new app.chat.ChatsViewModel(type, chatsRepo, pinChatsUseCase, unpinChatsUseCase, muteChatsUseCase, closeChatsUseCase, reopenChatsUseCase, markAsReadUseCase, deleteChatsUseCase, loadChatUseCase);
    }
}
