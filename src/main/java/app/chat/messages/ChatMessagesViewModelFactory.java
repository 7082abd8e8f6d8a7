/*
 * Creates ChatMessagesViewModel instances for a ViewModelProvider, passing on the chat id and the
 * two repositories it was given at construction.
 */
package app.chat.messages;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.data.ChatOperations;
import app.pages.FlowRunner;

public final class ChatMessagesViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int chatId;
    public final ChatOperations chatRepository;
    public final FlowRunner messageRepository;

    public ChatMessagesViewModelFactory(int chatId, ChatOperations chatRepository, FlowRunner messageRepository) {
        this.chatId = chatId;
        this.chatRepository = chatRepository;
        this.messageRepository = messageRepository;
    }

    @Override
    public final ViewModel create(Class modelClass) {

        // Accepts ChatMessagesViewModel or any class it can be assigned to, such as a supertype;
        // any other class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(ChatMessagesViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        } else {
            return new ChatMessagesViewModel(this.chatId, this.chatRepository, this.messageRepository);
        }
    }
}
