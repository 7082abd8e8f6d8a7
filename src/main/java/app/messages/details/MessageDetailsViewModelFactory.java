/*
 * Creates a ChatViewModel from values fixed at construction, a message id, a reply flag and five
 * dependencies, passing all of them on unchanged in constructor order.
 */
package app.messages.details;

import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.ViewModel;
import app.contacts.BlockContactUseCase;
import app.dispatch2.ScopedDispatcher;
import app.usecase.messages.DeleteMessagesUseCase;
import app.usecase.messages.MessageDetailsUseCase;

public final class MessageDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final int messageId;
   public final boolean isReply;
   public final ScopedDispatcher messageRepository;
   public final BlockContactUseCase contactRepository;
   public final BlockContactUseCase chatRepository;
   public final DeleteMessagesUseCase mediaRepository;
   public final MessageDetailsUseCase preferences;

   public MessageDetailsViewModelFactory(int messageId, boolean isReply, ScopedDispatcher messageRepository, BlockContactUseCase contactRepository, BlockContactUseCase chatRepository, DeleteMessagesUseCase mediaRepository, MessageDetailsUseCase preferences) {
      this.messageId = messageId;
      this.isReply = isReply;
      this.messageRepository = messageRepository;
      this.contactRepository = contactRepository;
      this.chatRepository = chatRepository;
      this.mediaRepository = mediaRepository;
      this.preferences = preferences;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      // isAssignableFrom passes when modelClass is ChatViewModel or one of its supertypes, so a
      // request for ViewModel.class also gets a ChatViewModel; any other class throws
      // IllegalArgumentException. Each call builds a new instance that shares the same dependency
      // objects.
      if(modelClass.isAssignableFrom(ChatViewModel.class)) {
         return new ChatViewModel(this.messageId, this.isReply, this.messageRepository, this.contactRepository, this.chatRepository, this.mediaRepository, this.preferences);
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }
}
