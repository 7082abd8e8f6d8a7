/*
 * Stores a chat id and thirteen dependencies, and builds a ChatViewModel from them when a
 * ViewModelProvider asks. The field names do not match their declared types; for example,
 * contactRepository holds a ChatOperations. What matters is position, because create passes the
 * fields in declaration order to the ChatViewModel constructor.
 */
package app.chat.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ChatOperations;
import app.dispatch2.BatchRunner;
import app.dispatch2.ScopedDispatcher;
import app.pages.FlowRunner;
import app.usecase.SwitchingSource;
import app.work.store.DeleteSchedulesUseCase;
import operations.ContactsOperation;

public final class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int chatId;
    public final ChatOperations contactRepository;
    public final ScopedDispatcher messageRepository;
    public final ScopedDispatcher chatRepository;
    public final BatchRunner sendMessageUseCase;
    public final FlowRunner attachmentRepository;
    public final BatchRunner draftRepository;
    public final ScopedDispatcher userRepository;
    public final DeleteSchedulesUseCase eventBus;
    public final ResubscribeUseCase notificationHelper;
    public final SwitchingSource analyticsTracker;
    public final ContactsOperation settingsRepository;
    public final BlockContactUseCase fileUploader;
    public final ResubscribeUseCase connectivityMonitor;

    /**
     * Each argument is stored in the field at the same position, with no null checks.
     */
    public ChatViewModelFactory(int i, ChatOperations contacts, ScopedDispatcher messages, ScopedDispatcher chats, BatchRunner send, FlowRunner attachments, BatchRunner drafts, ScopedDispatcher users, DeleteSchedulesUseCase eventBus, ResubscribeUseCase notifications, SwitchingSource analyticsTracker, ContactsOperation settings, BlockContactUseCase fileUploader, ResubscribeUseCase connectivityMonitor) {
        this.chatId = i;
        this.contactRepository = contacts;
        this.messageRepository = messages;
        this.chatRepository = chats;
        this.sendMessageUseCase = send;
        this.attachmentRepository = attachments;
        this.draftRepository = drafts;
        this.userRepository = users;
        this.eventBus = eventBus;
        this.notificationHelper = notifications;
        this.analyticsTracker = analyticsTracker;
        this.settingsRepository = settings;
        this.fileUploader = fileUploader;
        this.connectivityMonitor = connectivityMonitor;
    }

    @Override
    public final ViewModel create(Class cls) {
        // A request for ChatViewModel or any of its supertypes, such as ViewModel itself, passes
        // this check. Any other class throws IllegalArgumentException.
        if (!cls.isAssignableFrom(ChatViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Each call builds a new instance that shares the stored dependencies. Reuse comes from
        // ViewModelProvider caching by key, not from this factory.
        return new ChatViewModel(this.chatId, this.contactRepository, this.messageRepository, this.chatRepository, this.sendMessageUseCase, this.attachmentRepository, this.draftRepository, this.userRepository, this.eventBus, this.notificationHelper, this.analyticsTracker, this.settingsRepository, this.fileUploader, this.connectivityMonitor);
    }
}
