/*
 * Creates ChatViewModel instances bound to one chat id, its two repositories and an executor.
 * These are arguments that a no-argument constructor, as used by the default factory, cannot
 * receive.
 */
package obbefen.com.textmagicmessenger.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ChatRepository;

public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final int chatId;
    private final AuthRepository authRepository;
    private final ChatRepository chatRepository;
    private final Executor executor;

    public ChatViewModelFactory(int chatId,
                                AuthRepository authRepository,
                                ChatRepository chatRepository,
                                Executor executor) {
        this.chatId = chatId;
        this.authRepository = authRepository;
        this.chatRepository = chatRepository;
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds a ChatViewModel. The unchecked cast is erased, so
        // asking for another class fails only where the caller uses the result as that class.
        return (T) new ChatViewModel(chatId, authRepository, chatRepository, executor);
    }
}
