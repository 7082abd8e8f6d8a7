/*
 * Factory that builds SentViewModel from the three dependencies it was given and rejects any other
 * class with IllegalArgumentException.
 */
package app.messages.sent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.swipe.MultiCallback;
import app.usecase.messages.DeleteMessagesUseCase;

public final class SentViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final DeleteMessagesUseCase deleteUseCase;
   public final SentMessageMediator sentMediator;
   public final MultiCallback searchSource;

   public SentViewModelFactory(SentMessageMediator sentMediator, DeleteMessagesUseCase deleteUseCase, MultiCallback searchSource) {
      this.sentMediator = sentMediator;
      this.deleteUseCase = deleteUseCase;
      this.searchSource = searchSource;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      // The check passes when modelClass is SentViewModel or one of its supertypes, such as
      // ViewModel. Each passing call returns a new instance.
      if (modelClass.isAssignableFrom(SentViewModel.class)) {
         return new SentViewModel(this.sentMediator, this.deleteUseCase, this.searchSource);
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }
}
